/*
 * Lays out an editor for one kitchen element in two columns, with a tab folder of parameter pages
 * on the left and an empty preview area on the right. Only the façades tab gets a control, a
 * ListFacadesSettingCmp bound to the element, and update() applies its settings.
 */
package dressing.ui.caisson;

import melrorio.object3d.KitchenElement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class ElementConfigurerComposite extends Composite {

	private KitchenElement element;
	private ListFacadesSettingCmp facadeConfigContainer;

	/**
	 * Create the composite.
	 * 
	 * @param parent
	 * @param element
	 */
	public ElementConfigurerComposite(Composite parent, KitchenElement element) {
		super(parent, SWT.NONE);

		this.element = element;

		setLayout(new GridLayout(2, false));

		Composite paramContainer = new Composite(this, SWT.NONE);
		paramContainer.setLayout(new GridLayout(1, false));
		paramContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));

		TabFolder tabFolder = new TabFolder(paramContainer, SWT.NONE);
		GridData gd_tabFolder = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// The 600-pixel hint sets the parameter column's width, because its container does not
		// grab extra horizontal space.
		gd_tabFolder.widthHint = 600;
		tabFolder.setLayoutData(gd_tabFolder);
		tabFolder.setLayout(new GridLayout(1, false));

		TabItem tbtmGneral = new TabItem(tabFolder, SWT.NONE);
		tbtmGneral.setText("G\u00e9neral");

		TabItem tbtmFaades = new TabItem(tabFolder, SWT.NONE);
		tbtmFaades.setText("Fa\u00e7ades");

		// Onglet façades
		facadeConfigContainer = new ListFacadesSettingCmp(tabFolder, element);
		facadeConfigContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The general and pieces tabs get no control, so they show empty pages.
		tbtmFaades.setControl(facadeConfigContainer);

		TabItem tbtmPices = new TabItem(tabFolder, SWT.NONE);
		tbtmPices.setText("Pi\u00e9ces");

		Composite previewContainer = new Composite(this, SWT.NONE);
		previewContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
	}

	@Override
	public void update() {
		// Overrides Control.update() without calling super, so this applies the façade settings
		// rather than flushing pending paints.
		facadeConfigContainer.applySetting();
	}
}
