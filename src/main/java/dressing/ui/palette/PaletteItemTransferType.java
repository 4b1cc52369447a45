package dressing.ui.palette;

import dressing.ui.engine3d.DnDHelper;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Transfer of palette items (PaletteItem[]) within the program. The items hold library objects
 * that cannot be serialised, so the native form carries the item's name only; the item itself is
 * the one the drag side stored in DnDHelper.transferedObject.
 */
public class PaletteItemTransferType extends ByteArrayTransfer {

	private static final String TYPE_NAME = "dressing.palette.item";
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final PaletteItemTransferType instance = new PaletteItemTransferType();

	private PaletteItemTransferType() {
	}

	public static PaletteItemTransferType getInstance() {
		return instance;
	}

	@Override
	protected void javaToNative(Object object, TransferData transferData) {
		if (!(object instanceof PaletteItem[]) || ((PaletteItem[]) object).length != 1)
			return;
		PaletteItem item = ((PaletteItem[]) object)[0];
		String name = item == null || item.getName() == null ? "" : item.getName();
		super.javaToNative(name.getBytes(StandardCharsets.UTF_8), transferData);
	}

	@Override
	protected Object nativeToJava(TransferData transferData) {
		if (super.nativeToJava(transferData) == null)
			return null;
		Object item = DnDHelper.transferedObject;
		return new PaletteItem[] { item instanceof PaletteItem ? (PaletteItem) item : null };
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}
}
