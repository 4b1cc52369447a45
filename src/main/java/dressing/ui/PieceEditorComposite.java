/*
 * Edits the chant group of a piece's design element. The left pane holds, for each of four sides,
 * a check box, a Libre box and a read-only chant combo, followed by a sensFil combo. The right
 * pane holds a Piece2DChantDraw preview. Data binding ties the widgets to the chant group's bean
 * properties and to the element's sensFil. A property-change listener on the group enables each
 * side's combo, marks the editor dirty and repaints the preview. At construction the group is
 * deep-copied and sensFil is saved, so that cancel can put them back; updateElement instead
 * commits the edited group and notifies the piece.
 */
package dressing.ui;

import dressing.config.persistence.ResourceManagers;
import dressing.model.Piece2D;
import dressing.ui.emf.MechanicdesignLibrary.ModelEMFLabelProvider;
import dressing.ui.util.Piece2DChantDraw;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

import param.DesignElementChantGroup;
import param.MechanicDesignElment;
import param.pieceSensFil;

public class PieceEditorComposite extends Composite {
	private DataBindingContext m_bindingContext;
	private Piece2D piece2d;
	private MechanicDesignElment designElement;
	private Piece2DChantDraw piece2dDraw;
	private DesignElementChantGroup pieceChants;
	private DesignElementChantGroup chantsOrigin;
	private pieceSensFil sensFilOrigin;
	private Button btnLeftFree;
	private ComboViewer cbvLeft;
	private Combo comboLeft;
	private Button btnRightFree;
	private ComboViewer cbVRight;
	private Combo comboRight;
	private Button btnTopFree;
	private ComboViewer cbVTop;
	private Combo comboTop;
	private Button btnBottomFree;
	private Button btnGauche;
	private Button btnDroite;
	private Button btnHaut;
	private Button btnBas;
	private ComboViewer cbvBottom;
	private Combo comboBottom;
	/**
	 * Set to true by the listener on any property event from pieceChants after construction.
	 * updateElement and cancel read it to decide whether setChants is called at all.
	 */
	boolean dirty = false;
	private ComboViewer cbvSensFil;
	private Combo comboSensFil;
	/**
	 * Kept in a field so that both the listener itself and dispose can unregister the same
	 * instance from the chant group.
	 */
	PropertyChangeListener pcl;

	/**
	 * create the composite
	 * 
	 * @param parent
	 * @param style
	 * @param piece2d
	 */
	public PieceEditorComposite(Composite parent, Piece2D piece2d, int style) {
		super(parent, style);
		this.piece2d = piece2d;
		this.designElement = piece2d.getMechanicDesignElementDefinition();
		this.pieceChants = designElement.getChants();
		// EcoreUtil.copy makes a deep copy of the EMF object, so later edits through the bindings
		// change pieceChants but leave chantsOrigin as it was when the editor opened.
		this.chantsOrigin = EcoreUtil.copy(pieceChants);
		this.sensFilOrigin = designElement.getSensFil();
		setLayout(new FillLayout(SWT.HORIZONTAL));

		SashForm sashForm = new SashForm(this, SWT.NONE);

		Composite composite = new Composite(sashForm, SWT.NONE);
		// Three columns match one side row: the side check box, its Libre box and its combo. The
		// four rows use exactly twelve cells, so the sensFil combo starts a new row in the first
		// column.
		composite.setLayout(new GridLayout(3, false));

		btnGauche = new Button(composite, SWT.CHECK);
		btnGauche.setText("Gauche");

		btnLeftFree = new Button(composite, SWT.CHECK);
		btnLeftFree.setText("Libre");

		cbvLeft = new ComboViewer(composite, SWT.READ_ONLY);
		comboLeft = cbvLeft.getCombo();
		comboLeft.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		btnDroite = new Button(composite, SWT.CHECK);
		btnDroite.setText("Droite");

		btnRightFree = new Button(composite, SWT.CHECK);
		btnRightFree.setText("Libre");

		cbVRight = new ComboViewer(composite, SWT.READ_ONLY);
		comboRight = cbVRight.getCombo();
		comboRight.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		btnHaut = new Button(composite, SWT.CHECK);
		btnHaut.setText("Haut");

		btnTopFree = new Button(composite, SWT.CHECK);
		btnTopFree.setText("Libre");

		cbVTop = new ComboViewer(composite, SWT.READ_ONLY);
		comboTop = cbVTop.getCombo();
		comboTop.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		btnBas = new Button(composite, SWT.CHECK);
		btnBas.setText("Bas");

		btnBottomFree = new Button(composite, SWT.CHECK);
		btnBottomFree.setText("Libre");

		cbvBottom = new ComboViewer(composite, SWT.READ_ONLY);
		comboBottom = cbvBottom.getCombo();
		comboBottom.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cbvSensFil = new ComboViewer(composite, SWT.READ_ONLY);
		comboSensFil = cbvSensFil.getCombo();
		comboSensFil.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// Each pieceSensFil value is shown by its literal, and the input is every value the enum
		// defines.
		cbvSensFil.setLabelProvider(new LabelProvider() {

			public String getText(Object element) {

				return ((pieceSensFil) element).getLiteral();

			}

		});
		cbvSensFil.setContentProvider(ArrayContentProvider.getInstance());
		cbvSensFil.setInput(pieceSensFil.values());

		// Created after the left composite, so the preview becomes the sash's second pane. The
		// weights set later give it three quarters of the width, for example 750 of 1000 pixels.
		piece2dDraw = new Piece2DChantDraw(sashForm, SWT.NONE, this.piece2d);
		piece2dDraw.setLayout(new FillLayout(SWT.HORIZONTAL));

		// Chant combo viewers
		cbvBottom.setContentProvider(ArrayContentProvider.getInstance());
		cbvLeft.setContentProvider(ArrayContentProvider.getInstance());
		cbVRight.setContentProvider(ArrayContentProvider.getInstance());
		cbVTop.setContentProvider(ArrayContentProvider.getInstance());
		cbvBottom.setLabelProvider(ModelEMFLabelProvider.getInstance());
		cbvLeft.setLabelProvider(ModelEMFLabelProvider.getInstance());
		cbVRight.setLabelProvider(ModelEMFLabelProvider.getInstance());
		cbVTop.setLabelProvider(ModelEMFLabelProvider.getInstance());
		// All four side combos list the same chant collection from ResourceManagers, so any chant
		// can be chosen for any side.
		cbvBottom.setInput(ResourceManagers.getIntance().getChants().getChant());
		cbvLeft.setInput(ResourceManagers.getIntance().getChants().getChant());
		cbVRight.setInput(ResourceManagers.getIntance().getChants().getChant());
		cbVTop.setInput(ResourceManagers.getIntance().getChants().getChant());

		sashForm.setWeights(new int[] { 1, 3 });

		if (this.piece2d != null) {
			// The bindings are made before pcl is registered, so the first sync that fills the
			// widgets from the model cannot trigger the listener or set dirty.
			m_bindingContext = initDataBindings();

			pcl = new PropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent event) {
					// The listener can outlive the preview. Once the preview is disposed, the
					// listener unregisters itself and returns before touching any disposed widget.
					if (piece2dDraw.isDisposed()) {
						pieceChants.removePropertyChangeListener(pcl);
						return;
					}
					// A side's combo is enabled only when the side both exists and is free. For
					// example, leftExist true with leftFree false disables comboLeft.
					if (pieceChants.isLeftExist() && pieceChants.isLeftFree() == true) {
						comboLeft.setEnabled(true);
					} else {
						comboLeft.setEnabled(false);
					}
					if (pieceChants.isRightExist() && pieceChants.isRightFree() == true) {
						comboRight.setEnabled(true);
					} else {
						comboRight.setEnabled(false);
					}
					if (pieceChants.isTopExist() && pieceChants.isTopFree() == true) {
						comboTop.setEnabled(true);
					} else {
						comboTop.setEnabled(false);
					}
					if (pieceChants.isBottomExist() && pieceChants.isBottomFree() == true) {
						comboBottom.setEnabled(true);
					} else {
						comboBottom.setEnabled(false);
					}
					// Any event from the group counts as an edit, whether from a check box, a
					// Libre box or a combo selection, because all three are bound to pieceChants.
					dirty = true;
					piece2dDraw.setFocus();
					// redraw only schedules a repaint; update then forces the pending paint to
					// happen at once, so the preview matches the new chants immediately.
					piece2dDraw.redraw();
					piece2dDraw.update();
				}
			};
			pieceChants.addPropertyChangeListener(pcl);
			// Applies the same enablement rule once for the initial state, because the listener
			// only reacts to later changes.
			if (pieceChants.isLeftExist() && pieceChants.isLeftFree() == true) {
				comboLeft.setEnabled(true);
			} else {
				comboLeft.setEnabled(false);
			}
			if (pieceChants.isRightExist() && pieceChants.isRightFree() == true) {
				comboRight.setEnabled(true);
			} else {
				comboRight.setEnabled(false);
			}
			if (pieceChants.isTopExist() && pieceChants.isTopFree() == true) {
				comboTop.setEnabled(true);
			} else {
				comboTop.setEnabled(false);
			}
			if (pieceChants.isBottomExist() && pieceChants.isBottomFree() == true) {
				comboBottom.setEnabled(true);
			} else {
				comboBottom.setEnabled(false);
			}
		}

	}

	public Piece2D getPiece2d() {
		return piece2d;
	}

	public MechanicDesignElment getDesignElement() {
		return designElement;
	}

	public void setDesignElement(MechanicDesignElment designElement) {
		this.designElement = designElement;
	}

	public DesignElementChantGroup getPieceChants() {
		return pieceChants;
	}

	public void setPieceChants(DesignElementChantGroup pieceChants) {
		this.pieceChants = pieceChants;
	}

	public void setPiece2d(Piece2D piece2d) {
		this.piece2d = piece2d;
	}

	/**
	 * Only the preview is repainted here; the editing widgets on the left are not redrawn.
	 */
	public void redraw() {
		piece2dDraw.setFocus();
		piece2dDraw.redraw();

	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	/**
	 * Binds each side's check box to xExist, its Libre box to xFree and its combo to the chant x.
	 * sensFil is bound on the design element, not on the chant group, so its edits do not set
	 * dirty; cancel puts it back on its own.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue observeSelectionBtnGaucheObserveWidget = WidgetProperties.buttonSelection().observe(btnGauche);
		IObservableValue leftExistPieceChantsObserveValue = BeanProperties.value("leftExist").observe(pieceChants);
		bindingContext.bindValue(observeSelectionBtnGaucheObserveWidget, leftExistPieceChantsObserveValue, null, null);
		IObservableValue observeSelectionBtnLeftFreeObserveWidget = WidgetProperties.buttonSelection()
				.observe(btnLeftFree);
		IObservableValue leftFreePieceChantsObserveValue = BeanProperties.value("leftFree").observe(pieceChants);
		bindingContext.bindValue(observeSelectionBtnLeftFreeObserveWidget, leftFreePieceChantsObserveValue, null, null);
		IObservableValue observeSingleSelectionCbvLeft = ViewerProperties.singleSelection().observe(cbvLeft);
		IObservableValue leftPieceChantsObserveValue = BeanProperties.value("left").observe(pieceChants);
		bindingContext.bindValue(observeSingleSelectionCbvLeft, leftPieceChantsObserveValue, null, null);
		IObservableValue observeSelectionBtnDroiteObserveWidget_1 = WidgetProperties.buttonSelection()
				.observe(btnDroite);
		IObservableValue rightExistPieceChantsObserveValue = BeanProperties.value("rightExist").observe(pieceChants);
		bindingContext.bindValue(observeSelectionBtnDroiteObserveWidget_1, rightExistPieceChantsObserveValue, null,
				null);
		IObservableValue observeSelectionBtnRightFreeObserveWidget = WidgetProperties.buttonSelection()
				.observe(btnRightFree);
		IObservableValue rightFreePieceChantsObserveValue = BeanProperties.value("rightFree").observe(pieceChants);
		bindingContext.bindValue(observeSelectionBtnRightFreeObserveWidget, rightFreePieceChantsObserveValue, null,
				null);
		IObservableValue observeSingleSelectionCbVRight = ViewerProperties.singleSelection().observe(cbVRight);
		IObservableValue rightPieceChantsObserveValue = BeanProperties.value("right").observe(pieceChants);
		bindingContext.bindValue(observeSingleSelectionCbVRight, rightPieceChantsObserveValue, null, null);
		IObservableValue observeSingleSelectioncbvSensFil = ViewerProperties.singleSelection().observe(cbvSensFil);
		IObservableValue sensFildesignElementObserveValue = BeanProperties.value("sensFil").observe(designElement);
		bindingContext.bindValue(observeSingleSelectioncbvSensFil, sensFildesignElementObserveValue, null, null);
		IObservableValue observeSelectionBtnHautObserveWidget = WidgetProperties.buttonSelection().observe(btnHaut);
		IObservableValue topExistPieceChantsObserveValue = BeanProperties.value("topExist").observe(pieceChants);
		bindingContext.bindValue(observeSelectionBtnHautObserveWidget, topExistPieceChantsObserveValue, null, null);
		IObservableValue observeSelectionBtnTopFreeObserveWidget = WidgetProperties.buttonSelection()
				.observe(btnTopFree);
		IObservableValue topFreePieceChantsObserveValue = BeanProperties.value("topFree").observe(pieceChants);
		bindingContext.bindValue(observeSelectionBtnTopFreeObserveWidget, topFreePieceChantsObserveValue, null, null);
		IObservableValue observeSingleSelectionCbVTop = ViewerProperties.singleSelection().observe(cbVTop);
		IObservableValue topPieceChantsObserveValue = BeanProperties.value("top").observe(pieceChants);
		bindingContext.bindValue(observeSingleSelectionCbVTop, topPieceChantsObserveValue, null, null);
		IObservableValue observeSelectionBtnBasObserveWidget = WidgetProperties.buttonSelection().observe(btnBas);
		IObservableValue bottomExistPieceChantsObserveValue = BeanProperties.value("bottomExist").observe(pieceChants);
		bindingContext.bindValue(observeSelectionBtnBasObserveWidget, bottomExistPieceChantsObserveValue, null, null);
		IObservableValue observeSelectionBtnBottomFreeObserveWidget = WidgetProperties.buttonSelection()
				.observe(btnBottomFree);
		IObservableValue bottomFreePieceChantsObserveValue = BeanProperties.value("bottomFree").observe(pieceChants);
		bindingContext.bindValue(observeSelectionBtnBottomFreeObserveWidget, bottomFreePieceChantsObserveValue, null,
				null);
		IObservableValue observeSingleSelectionCvbBottom = ViewerProperties.singleSelection().observe(cbvBottom);
		IObservableValue bottomPieceChantsObserveValue = BeanProperties.value("bottom").observe(pieceChants);
		bindingContext.bindValue(observeSingleSelectionCvbBottom, bottomPieceChantsObserveValue, null, null);
		return bindingContext;
	}

	/**
	 * Commits the edited group to the design element only when something changed. The "chants"
	 * event on the piece is fired every time, with 0 and 1 as old and new values, even when
	 * nothing was edited.
	 */
	public void updateElement() {
		if (dirty) {
			this.designElement.setChants(pieceChants);
		}
		piece2d.firePropertyChange("chants", 0, 1);
	}

	/**
	 * Puts the deep copy back on the design element, and the grain direction of the opening. The
	 * pieceChants field still refers to the edited group.
	 */
	public void cancel() {
		// When nothing was edited, the element keeps its original group instance instead of the
		// copy.
		if (dirty) {
			this.designElement.setChants(chantsOrigin);
		}
		this.designElement.setSensFil(sensFilOrigin);
	}

	@Override
	public void dispose() {
		// pcl is removed before super.dispose, so later edits to the group no longer reach this
		// composite's widgets.
		if (pieceChants != null) {
			pieceChants.removePropertyChangeListener(pcl);
		}
		super.dispose();
	}
}
