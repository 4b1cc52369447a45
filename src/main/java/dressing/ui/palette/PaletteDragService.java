/*
 * Makes a control draggable with the palette item transfer type, for copy or move operations and
 * with no drag image effect. A drag starts only while a current kitchen exists. When the data is
 * requested, the item is placed in the event as a one-element array and also stored in
 * DnDHelper.transferedObject.
 */
package dressing.ui.palette;

import dressing.model.ProjectManager;
import dressing.ui.engine3d.DnDHelper;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;

public final class PaletteDragService {
	
	private PaletteDragService() {
		// Do nothing here
	}

	/** Attach the DnD behaviour to the specified control and data for the PaletteItemTransferType type */
	public static void attach(final Control control, final Object data) {
		 	
			 final int operations = DND.DROP_COPY | DND.DROP_MOVE ;
			 final DragSource source = new DragSource(control, operations);
			 source.setTransfer(new Transfer[] { PaletteItemTransferType.getInstance() });
			 source.setDragSourceEffect(null);
			 source.addDragListener(new DragSourceAdapter() {
				 
				@Override
				public void dragStart(DragSourceEvent event) {
					// Setting doit to false cancels the drag when no kitchen is open.
					event.doit = ProjectManager.getManager().getCurrentKitchen()!= null; 
				}
				
				@Override
				public void dragSetData(DragSourceEvent event) {
					
					PaletteItem item = null;
					// Data that is not a PaletteItem travels as a null element.
					if (data instanceof PaletteItem) {
						item =  (PaletteItem)data;
					}
					
					DnDHelper.transferedObject = item;
					event.data = new PaletteItem[] { item };
				}
			});

	}
}
