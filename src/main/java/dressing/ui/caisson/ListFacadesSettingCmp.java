/*
 * Builds one settings editor per facade piece of a kitchen element's design. Each editor sits in a
 * titled group, and the groups are stacked in one column inside a vertically scrolling area. The
 * editors are kept in creation order, and applySetting() asks each of them, in that order, to
 * update.
 */
package dressing.ui.caisson;

import dressing.model.Piece2D;

import melrorio.object3d.KitchenElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * The facades of a kitchen element, one FacadeConfigComposite each, in a scrolled list.
 * applySetting() writes each one back to the element.
 */
public class ListFacadesSettingCmp extends Composite {

	private final List<FacadeConfigComposite> facadeConfigs = new ArrayList<>();

	public ListFacadesSettingCmp(Composite parent, KitchenElement element) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		ScrolledComposite scrolled = new ScrolledComposite(this, SWT.V_SCROLL);
		Composite list = new Composite(scrolled, SWT.NONE);
		list.setLayout(new GridLayout(1, false));
		// Only pieces whose type reports itself as a facade get a group; the design's other pieces
		// are skipped.
		for (Piece2D facade : element.getDesignObject().getListPieces()) {
			if (!facade.getPiecetype().isFacade())
				continue;
			Group group = new Group(list, SWT.NONE);
			group.setText(facade.getName());
			group.setLayout(new FillLayout());
			group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			FacadeConfigComposite facadeConfig = new FacadeConfigComposite(group, facade, element);
			// A facade given another model packs itself to its new rows: the list is laid out again.
			facadeConfig.addListener(SWT.Resize, e -> getDisplay().asyncExec(() -> layoutList(scrolled, list)));
			facadeConfigs.add(facadeConfig);
		}
		scrolled.setContent(list);
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		layoutList(scrolled, list);
	}

	/**
	 * Sets the list's preferred size as the scroll minimum, so a vertical bar appears once the
	 * groups outgrow the view. It returns early because the queued asyncExec can run after the
	 * list is disposed.
	 */
	private static void layoutList(ScrolledComposite scrolled, Composite list) {
		if (list.isDisposed())
			return;
		scrolled.setMinSize(list.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		list.layout(true, true);
	}

	public void applySetting() {
		for (FacadeConfigComposite facadeConfig : facadeConfigs)
			facadeConfig.update();
	}
}
