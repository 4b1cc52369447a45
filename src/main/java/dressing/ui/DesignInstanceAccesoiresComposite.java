/*
 * Shows the accessory and hardware articles of one DesignInstance as a table, with a column of
 * action buttons beside it, and lets the user add, view, modify and delete them. The resolver
 * turns the design instance into ResolvedArticle rows, each carrying the effective article, its
 * kind, its origin and a disabled flag, and the column label providers render those rows. Adding
 * creates a new accessory or hardware instance and lets ArticleInstanceEditorWindow fill it. The
 * new article then goes into either the legacy group or the per-instance group, as chosen in init.
 * Modify and delete hand the selected row to the mutator instead. After every confirmed change the
 * rows are re-resolved from the design instance and a changed flag is raised for the caller to
 * read.
 */
package dressing.ui;

import dressing.config.ModulesPreferences;
import dressing.config.ReportingPreferences;
import dressing.ui.DesignIntanceArticle.DesignInstanceArticleMutator;
import dressing.ui.DesignIntanceArticle.DesignInstanceArticleResolver;
import dressing.ui.DesignIntanceArticle.ResolvedArticle;
import dressing.ui.editorWindows.ArticleInstanceEditorWindow;
import dressing.ui.util.StaticUiObjects;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.wb.swt.SWTResourceManager;

import param.AccessoireInstance;
import param.AccessoireInstanceGroup;
import param.ArticleInstance;
import param.DesignInstance;
import param.ParamFactory;
import param.QuincaillerieInstance;
import param.QuincaillerieInstanceGroup;

public class DesignInstanceAccesoiresComposite extends Composite {
	
	/**
	 * Read once when the composite is built, defaulting to true. These decide whether the Prix and
	 * Prix de Vente columns are created, so the table has five, six or seven columns.
	 */
	boolean isShowCost = ModulesPreferences.getInstance().getBoolean("ui.showCost", true); 
	boolean isShowSalePrice = ModulesPreferences.getInstance().getBoolean("ui.showSalePrice", true);

	
	/**
	 * The resolver produces the table rows from designInstance; the mutator applies a delete or an
	 * edit of a ResolvedArticle back to the model.
	 */
	private final DesignInstanceArticleResolver resolver = new DesignInstanceArticleResolver();
	private final DesignInstanceArticleMutator mutator = new DesignInstanceArticleMutator();
	
	
	private Table table;
	private DesignInstance designInstance;
	/**
	 * The legacy groups hold the design instance's older article lists and the instance groups
	 * hold the per-instance ones; init reads all four from designInstance.
	 */
	private AccessoireInstanceGroup legacyAccessoires;
	private AccessoireInstanceGroup instanceAccessoires;
	private QuincaillerieInstanceGroup legacyQuincailleries;
	private QuincaillerieInstanceGroup instanceQuincailleries;
	/**
	 * Set only in init: true when the legacy group exists and is not empty, in which case every
	 * added article of that kind goes into the legacy group.
	 */
	private boolean isLegacyAccessoire = false;
	private boolean isLegacyQuincailleries = false;
	private TableViewer tableViewer;
	/**
	 * Read from the reporting preferences, defaulting to true. They are passed to the resolver to
	 * choose which kinds of rows appear, and they also hide the matching add button.
	 */
	private boolean isShowAccessoire =ReportingPreferences.getInstance().getProperty("report.accessoire", true);
	private boolean isShowQuicaillerie = ReportingPreferences.getInstance().getProperty("report.quicaillerie", true);
	/**
	 * Raised by every confirmed add, modify or delete and never cleared in this class.
	 */
	private boolean designArticlesChanged = false;
	private Button btnAddAccessoire;
	private Button btnAddQuincaillerie;
	private Button btnModifier;
	private Button btnSupprimer;
	private Button btnView;
	
	public DesignInstanceAccesoiresComposite(Composite parent, DesignInstance designInstance, int style) {
		super(parent, style);
		this.designInstance = designInstance;
		// init runs first because it may attach new instance groups to designInstance, which the
		// resolver then reads when the input is set at the end of the constructor.
		this.init();
		// Two grid columns: the table, which grabs the spare space, and the button panel on the
		// right.
		setLayout(new GridLayout(2, false));
		
		// Without SWT.MULTI the table allows only one selected row at a time.
		tableViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		// The origin of each row shows as the tooltip of its cells.
		ColumnViewerToolTipSupport.enableFor(tableViewer);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		TableViewerColumn tableViewerColumnName = new TableViewerColumn(tableViewer, SWT.NONE);
		tableViewerColumnName.setLabelProvider(new DesignArticleInstanceNameLabelProvider());
		TableColumn tblclmnNom = tableViewerColumnName.getColumn();
		tblclmnNom.setWidth(150);
		tblclmnNom.setText("Nom");
		
		TableViewerColumn tableViewerColumnArticle = new TableViewerColumn(tableViewer, SWT.NONE);
		tableViewerColumnArticle.setLabelProvider(new DesignArticleInstanceArticleNameLabelProvider());
		TableColumn tblclmnArticle = tableViewerColumnArticle.getColumn();
		tblclmnArticle.setWidth(120);
		tblclmnArticle.setText("Article");
		
		TableViewerColumn tableViewerColumnNumber = new TableViewerColumn(tableViewer, SWT.NONE);
		tableViewerColumnNumber.setLabelProvider(new DesignArticleInstanceNumberLabelProvider());
		TableColumn tblclmnNombre = tableViewerColumnNumber.getColumn();
		tblclmnNombre.setWidth(100);
		tblclmnNombre.setText("Nombre");
		
		// Price columns exist only if the preference was on when the composite was built, since
		// columns are created nowhere else.
		if(isShowCost) {
		TableViewerColumn tableViewerColumnPrice = new TableViewerColumn(tableViewer, SWT.NONE);
		tableViewerColumnPrice.setLabelProvider(new DesignArticleInstancePriceLabelProvider());
		TableColumn tblclmnPrix = tableViewerColumnPrice.getColumn();
		tblclmnPrix.setWidth(100);
		tblclmnPrix.setText("Prix");
}
		if(isShowSalePrice) {
		TableViewerColumn tableViewerColumnSalePrice = new TableViewerColumn(tableViewer, SWT.NONE);
		tableViewerColumnSalePrice.setLabelProvider(new DesignArticleInstanceSalePriceLabelProvider());
		TableColumn tblclmnSalePrice = tableViewerColumnSalePrice.getColumn();
		tblclmnSalePrice.setWidth(100);
		tblclmnSalePrice.setText("Prix de Vente");
		
		}
		
		TableViewerColumn tableViewerColumnDisabled = new TableViewerColumn(tableViewer, SWT.NONE);
		tableViewerColumnDisabled.setLabelProvider(new DesignArticleInstanceDiabledLabelProvider());
		TableColumn tblclmnDisabled = tableViewerColumnDisabled.getColumn();
		tblclmnDisabled.setWidth(100);
		tblclmnDisabled.setText("Désactivé");
		
		TableViewerColumn tableViewerColumnSource = new TableViewerColumn(tableViewer, SWT.NONE);
		tableViewerColumnSource.setLabelProvider(new DesignArticleInstanceSourceLabelProvider());
		TableColumn tblclmnSource = tableViewerColumnSource.getColumn();
		tblclmnSource.setWidth(100);
		tblclmnSource.setText("Origine");
		
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, false, 1, 1));
		composite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		
		btnView = new Button(composite, SWT.NONE);
		btnView.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnView.setText("Voir");
		
		btnAddAccessoire = new Button(composite, SWT.NONE);
		btnAddAccessoire.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnAddAccessoire.setText("Ajouter Accessoire");
		
		btnAddQuincaillerie = new Button(composite, SWT.NONE);
		btnAddQuincaillerie.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnAddQuincaillerie.setText("Ajouter Quincaillerie");
		
		btnModifier = new Button(composite, SWT.NONE);
		btnModifier.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnModifier.setText("Modifier");
		
		btnSupprimer = new Button(composite, SWT.NONE);
		btnSupprimer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnSupprimer.setText("Supprimer");
		
		// Spread the width left beside the button panel evenly over the columns
		this.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				TableColumn[] columns = table.getColumns();
				// Example: a composite 800 px wide, a button panel of 150, a scrollbar of 17 and a
				// table border of 1 give tableWidth 650 and width 650 - 17 - 2 = 631. With seven
				// columns each gets 631 / 7 = 90, and the 1 px remainder stays unused.
				int tableWidth = getSize().x - composite.getSize().x;
				int oldSize = table.getSize().x;
				int width = tableWidth - table.getVerticalBar().getSize().x - table.getBorderWidth() * 2; 
				// When shrinking, the columns are narrowed before the table is resized; when
				// growing, the table is widened first. Either way, the columns fit inside the
				// table between the two steps.
				if(oldSize > tableWidth) {
					int columnWidth = width / columns.length;
					for (TableColumn column : table.getColumns()) {
						column.setWidth(columnWidth);
					}
					table.setSize(tableWidth, getSize().y - getBorderWidth() * 2);
					return;
				}
				int columnWidth = width / columns.length;
				table.setSize(tableWidth, getSize().y - getBorderWidth() * 2);
				for (TableColumn column : columns) {
					column.setWidth(columnWidth);
				}
			}
		});
		
		// The content provider must be set before setInput, which JFace asserts.
		tableViewer.setContentProvider(new ListAccessoireContentProvider());
		
		setTableViewerInput();
		addControl();
	}
	
	
	public void init() {
		legacyAccessoires = designInstance.getAccessoires();
		instanceAccessoires = designInstance.getInstanceAccessoires();
		
		legacyQuincailleries = designInstance.getQuincailleries();
		instanceQuincailleries = designInstance.getInstanceQuincailleries();

		// A legacy group that is present but empty counts as absent.
		isLegacyAccessoire = legacyAccessoires != null && !legacyAccessoires.getAccessoires().isEmpty();
		isLegacyQuincailleries = legacyQuincailleries != null && !legacyQuincailleries.getQuincailleries().isEmpty();
		
		// An instance group is created only when there are no legacy accessories. With legacy
		// accessories present, instanceAccessoires may stay null, but additions then take the
		// legacy branch, so the null group is never used there.
		if(!isLegacyAccessoire && instanceAccessoires == null) {
			instanceAccessoires  = ParamFactory.eINSTANCE.createAccessoireInstanceGroup();
			designInstance.setInstanceAccessoires(instanceAccessoires);
		}
		
		// An empty legacy group is removed from the model, so just constructing the composite can
		// change designInstance even if the user edits nothing.
		if(!isLegacyAccessoire) 
			designInstance.setAccessoires(null);
		
		
		// Hardware follows the same rule: an instance group is created only when there is no
		// legacy hardware, and an empty legacy group is then dropped.
		if(!isLegacyQuincailleries && instanceQuincailleries == null) {
			instanceQuincailleries = ParamFactory.eINSTANCE.createQuincaillerieInstanceGroup();
			designInstance.setInstanceQuincailleries(instanceQuincailleries);
		}
		if(!isLegacyQuincailleries) 
			designInstance.setQuincailleries(null);
	}
	
	
	
	

	private void addControl() {
		btnAddAccessoire.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addAccessoireInstance();
			}
		});
		
		btnAddQuincaillerie.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addQuincaillerieInstance();
			}
		});
		
		btnModifier.addSelectionListener(new SelectionAdapter() {
			@Override
			  public void widgetSelected(SelectionEvent e)  {
				modifyArticleInstance();
			}
		});
		btnView.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The selection may hold a ResolvedArticle or a bare ArticleInstance; either way
				// the effective article opens in the window's VIEW mode. With nothing selected the
				// first element is null and no window opens.
				Object selected = tableViewer.getStructuredSelection().getFirstElement();
				ArticleInstance article = selected instanceof ResolvedArticle
						? ((ResolvedArticle) selected).getEffective()
						: (ArticleInstance) selected;
				if(article != null) {
					ArticleInstanceEditorWindow window = new ArticleInstanceEditorWindow(getShell(), ArticleInstanceEditorWindow.VIEW, article);
					window.open();
				}
				
			}
		});
		
		
		btnSupprimer.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				deleteArticleInstance();
			}
		}); 
		
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});
		
		// setVisible alone keeps the hidden button's slot in the panel's GridLayout, so a gap
		// remains where it was.
		btnAddAccessoire.setVisible(isShowAccessoire);
		btnAddQuincaillerie.setVisible(isShowQuicaillerie);
	
		
	}
	
	
	/**
	 * No selection disables all three buttons. Several selected rows leave only delete enabled. A
	 * single row enables all three, but Modifier not for a disabled row. The buttons start enabled
	 * until the first selection event, which is why each handler checks for an empty selection
	 * itself.
	 */
	protected void updateButtons() {
	    IStructuredSelection selection = tableViewer.getStructuredSelection();
	    if (selection == null || selection.isEmpty()) {
	        btnModifier.setEnabled(false);
	        btnView.setEnabled(false);
	        btnSupprimer.setEnabled(false);
	    } else {
	        if (selection != null && selection.size() > 1) {
	        	btnModifier.setEnabled(false);
	        	btnView.setEnabled(false);
	        	btnSupprimer.setEnabled(true);
	        } else {
	        	btnModifier.setEnabled(true);
	        	btnView.setEnabled(true);
	        	btnSupprimer.setEnabled(true);
	    }
	}
	    
	    
	    // A disabled row cannot be modified.
	    if (selection != null && selection.getFirstElement() != null &&  selection.getFirstElement() instanceof ResolvedArticle) {
	    	btnModifier.setEnabled(!((ResolvedArticle) selection.getFirstElement()).isDisabled());
	    	}



}

	private void setTableViewerInput() {
		// Rebuilds the whole row list from the model rather than patching single rows. The two
		// reporting flags make the resolver leave out excluded kinds.
		tableViewer.setInput(resolver.resolve(designInstance, isShowAccessoire, isShowQuicaillerie));

	}

	class ListAccessoireContentProvider implements IStructuredContentProvider {
		@SuppressWarnings("unchecked")
		@Override
		public Object[] getElements(Object inputElement) {
			// Any input that is not a List yields an empty table instead of an error.
			if(inputElement instanceof List)
				return ((List<ArticleInstance>)inputElement).toArray();
			return new ArrayList<ArticleInstance>().toArray();
		}
	}
	
	/**
	 * Lets the caller learn whether the user confirmed any add, modify or delete while this
	 * composite was in use.
	 */
	public boolean isDesignArticlesChanged() {
		return designArticlesChanged;
	}


	public void deleteArticleInstance() {
	    IStructuredSelection selection = tableViewer.getStructuredSelection();
	    if (selection == null || selection.isEmpty()) {
	        return;
	    }

	    // The selected row is assumed to be a ResolvedArticle, which is what the resolver's list
	    // supplies.
	    ResolvedArticle ra = (ResolvedArticle) selection.getFirstElement();
	    ArticleInstance instance = ra.getEffective();

	    // The prompt shows the effective article's name. Cancelling leaves the model, the rows and
	    // the changed flag untouched.
	    boolean confirm = MessageDialog.openConfirm(
	            getShell(),
	            "Supprimer Article!",
	            "Voulez-vous supprimer l'article " + instance.getName() + " ?"
	    );
	    if (!confirm) return;

	    // The rows are re-resolved after the mutator runs, so the table reflects the model as the
	    // mutator left it.
	    mutator.delete(designInstance, ra);

	    setTableViewerInput();
	    tableViewer.refresh();
	    designArticlesChanged = true;
	}


	
	
	
	public void modifyArticleInstance() {
	    IStructuredSelection selection = tableViewer.getStructuredSelection();
	    if (selection == null || selection.isEmpty()) {
	        return;
	    }

	    ResolvedArticle ra = (ResolvedArticle) selection.getFirstElement();
	    // The window edits whatever prepareForEdit returns, and commitEdit later receives that
	    // object together with the original row so the mutator can apply it.
	    ArticleInstance editable = mutator.prepareForEdit(ra);

	    ArticleInstanceEditorWindow window = new ArticleInstanceEditorWindow(
	            getShell(),
	            3,
	            editable
	    );

	    int returnCode = window.open();
	    // Any return code other than OK skips commitEdit, leaving the rows and the changed flag as
	    // they were.
	    if (returnCode != Dialog.OK) return;

	    mutator.commitEdit(designInstance, ra, editable);

	    setTableViewerInput();
	    tableViewer.refresh();
	    designArticlesChanged = true;
	}



	public void addQuincaillerieInstance() {
		// The new hardware instance exists before the window opens; if the window is not confirmed
		// it is dropped without ever joining a group.
		QuincaillerieInstance quincaillerie = ParamFactory.eINSTANCE.createQuincaillerieInstance();
		ArticleInstanceEditorWindow window = new ArticleInstanceEditorWindow(getShell(), 1, quincaillerie);
		int returnCode = window.open();
		if(returnCode == Dialog.OK) {
			// isLegacyQuincailleries being true implies the legacy group is non-null, so the else
			// branch runs only when init has ensured an instance group exists.
			if(isLegacyQuincailleries && legacyQuincailleries != null)
				legacyQuincailleries.getQuincailleries().add(quincaillerie);
			else 
				instanceQuincailleries.getQuincailleries().add(quincaillerie);
			setTableViewerInput();
			tableViewer.refresh();
			designArticlesChanged = true;
		}
	}

	public void addAccessoireInstance() {
		// Same flow as addQuincaillerieInstance, but for accessories.
		AccessoireInstance accessoire = ParamFactory.eINSTANCE.createAccessoireInstance();
		ArticleInstanceEditorWindow window = new ArticleInstanceEditorWindow(getShell(), 1, accessoire);
		int returnCode = window.open();
		if(returnCode == Dialog.OK) {
			if(isLegacyAccessoire && legacyAccessoires != null)
				legacyAccessoires.getAccessoires().add(accessoire);
			else 
				instanceAccessoires.getAccessoires().add(accessoire);
			setTableViewerInput();
			tableViewer.refresh();
			designArticlesChanged = true;
		}
	}
	
	
	class ArticleColumnLabelProvider extends ColumnLabelProvider {

	    /**
	     * Created lazily and owned by this provider; each column has its own provider and
	     * therefore its own font.
	     */
	    private Font italicFont;

	    @Override
	    public Color getBackground(Object element) {
	        // The choice has two ways only: any kind other than ACCESSOIRE gets the hardware
	        // colour.
	        ResolvedArticle ra = (ResolvedArticle) element;
	        return ra.getKind() == ResolvedArticle.Kind.ACCESSOIRE
	                ? StaticUiObjects.ACCESSOIRES_LIST_BACKGROUND_COLOR
	                : StaticUiObjects.QUINCAILLERIE_LIST_BACKGROUND_COLOR;
	    }

	    @Override
	    public Color getForeground(Object element) {
	        if (!(element instanceof ResolvedArticle))
	            return super.getForeground(element);

	        ResolvedArticle ra = (ResolvedArticle) element;
	        // Disabled is checked before origin, so a disabled legacy row is grey, not blue.
	        if (ra.isDisabled())
	            return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);

	        if (ra.getSource() == ResolvedArticle.ResolvedArticleSource.LEGACY)
	            return Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);

	        return super.getForeground(element);
	    }

	    @Override
	    public Font getFont(Object element) {
	        if (!(element instanceof ResolvedArticle))
	            return super.getFont(element);

	        ResolvedArticle ra = (ResolvedArticle) element;
	        // Only rows of DESIGN origin are italic; legacy and instance rows keep the default
	        // font.
	        if (ra.getSource() == ResolvedArticle.ResolvedArticleSource.DESIGN)
	            return getItalicFont();

	        return super.getFont(element);
	    }

	    @Override
	    public String getToolTipText(Object element) {
	        if (!(element instanceof ResolvedArticle))
	            return null;

	        ResolvedArticle ra = (ResolvedArticle) element;
	        switch (ra.getSource()) {
	        case LEGACY:
	            return "Origine : Héritage";
	        case DESIGN:
	            return "Origine : Design";
	        case INSTANCE:
	            return "Origine : Instance";
	        }
	        return null;
	    }

	    private Font getItalicFont() {
	        // The font is rebuilt when it was never made or has already been disposed. It is built
	        // from the system font's FontData with the style set to italic, so its face and size
	        // follow the system font.
	        if (italicFont == null || italicFont.isDisposed()) {
	            Font base = Display.getCurrent().getSystemFont();
	            FontData[] fd = base.getFontData();
	            for (FontData f : fd) {
	                f.setStyle(SWT.ITALIC);
	            }
	            italicFont = new Font(Display.getCurrent(), fd);
	        }
	        return italicFont;
	    }

	    @Override
	    public void dispose() {
	        // Releases the italic font together with the provider, since SWT fonts hold native
	        // resources that are not freed by garbage collection.
	        if (italicFont != null && !italicFont.isDisposed()) {
	            italicFont.dispose();
	        }
	        super.dispose();
	    }
	}

	
	class DesignArticleInstancePriceLabelProvider extends ArticleColumnLabelProvider {
	    @Override
	    public String getText(Object element) {
	        if (!(element instanceof ResolvedArticle))
	            return "";

	        // The cell shows the linked article's getPrix times nombreFix, with grouping and three
	        // decimals in the default locale. For example, prix 12.5 and nombreFix 4 give "50.000
	        // TND" in an English locale. Without a linked article the cell shows "0.0", with no
	        // currency.
	        ArticleInstance art = ((ResolvedArticle) element).getEffective();

	        if (art instanceof AccessoireInstance) {
	            AccessoireInstance acc = (AccessoireInstance) art;
	            return acc.getAccessoire() != null
	                    ? String.format("%,.3f TND", acc.getAccessoire().getPrix() * acc.getNombreFix())
	                    : "0.0";
	        }

	        if (art instanceof QuincaillerieInstance) {
	            QuincaillerieInstance quin = (QuincaillerieInstance) art;
	            return quin.getQuincaillerie() != null
	                    ? String.format("%,.3f TND", quin.getQuincaillerie().getPrix() * quin.getNombreFix())
	                    : "0.0";
	        }
	        return "";
	    }
	}


	class DesignArticleInstanceDiabledLabelProvider extends ArticleColumnLabelProvider {
	    @Override
	    public String getText(Object element) {
	        if (!(element instanceof ResolvedArticle))
	            return "";

	        ArticleInstance art = ((ResolvedArticle) element).getEffective();
	        // This column reads the effective article's own disabled flag, while the row colours
	        // use ResolvedArticle.isDisabled.
	        return art.isDisabled() ? "Oui" : "Non";
	    }
	}


	class DesignArticleInstanceSourceLabelProvider extends ArticleColumnLabelProvider {

	    @Override
	    public String getText(Object element) {
	        if (!(element instanceof ResolvedArticle))
	            return "";

	        ResolvedArticle ra = (ResolvedArticle) element;
	        switch (ra.getSource()) {
	        case LEGACY:
	            return "Héritage";
	        case DESIGN:
	            return "Design";
	        case INSTANCE:
	            // An instance row that overrides another article is labelled as a replacement.
	            if(ra.isOverride())
	            	return "Instance / remplacement";
	            	else 
	            		return "Instance";
	        }
	        // Reached only for a source outside the three cases, in which case the cell shows no
	        // text.
	        return null;
	    }
	   
	}


	
	
	class DesignArticleInstanceSalePriceLabelProvider extends ArticleColumnLabelProvider {
	    @Override
	    public String getText(Object element) {
	        if (!(element instanceof ResolvedArticle))
	            return "";

	        // Same computation as the Prix column but with getSalePrice. For example, sale price
	        // 3.2 and nombreFix 10 give "32.000 TND" in an English locale.
	        ArticleInstance art = ((ResolvedArticle) element).getEffective();

	        if (art instanceof AccessoireInstance) {
	            AccessoireInstance acc = (AccessoireInstance) art;
	            return acc.getAccessoire() != null
	                    ? String.format("%,.3f TND", acc.getAccessoire().getSalePrice() * acc.getNombreFix())
	                    : "0.0";
	        }

	        if (art instanceof QuincaillerieInstance) {
	            QuincaillerieInstance quin = (QuincaillerieInstance) art;
	            return quin.getQuincaillerie() != null
	                    ? String.format("%,.3f TND", quin.getQuincaillerie().getSalePrice() * quin.getNombreFix())
	                    : "0.0";
	        }
	        return "";
	    }
	}


	
	class DesignArticleInstanceNumberLabelProvider extends ArticleColumnLabelProvider {
		@Override
		public String getText(Object element) {
			if(!(element instanceof ResolvedArticle))
				return "";
			
			// Shows the effective article's nombreFix as it is, the same factor that both price
			// columns multiply by.
			return String.valueOf(((ResolvedArticle)element).getEffective().getNombreFix());
		}
		
	}
	
	class DesignArticleInstanceNameLabelProvider extends ArticleColumnLabelProvider {
		@Override
		public String getText(Object element) {
			if(!(element instanceof ResolvedArticle))
				return "";
			// Shows the effective article's own name, which may differ from the linked article's
			// name in the next column.
			return ((ResolvedArticle)element).getEffective().getName();
		}
		
	}
	
	
	class DesignArticleInstanceArticleNameLabelProvider extends ArticleColumnLabelProvider {
	    @Override
	    public String getText(Object element) {
	        if (!(element instanceof ResolvedArticle))
	            return "";

	        // Shows the name of the linked accessory or hardware article. The cell is empty when
	        // no article is linked or the article is of neither type.
	        ArticleInstance art = ((ResolvedArticle) element).getEffective();

	        if (art instanceof AccessoireInstance) {
	            AccessoireInstance acc = (AccessoireInstance) art;
	            return acc.getAccessoire() != null ? acc.getAccessoire().getName() : "";
	        }

	        if (art instanceof QuincaillerieInstance) {
	            QuincaillerieInstance quin = (QuincaillerieInstance) art;
	            return quin.getQuincaillerie() != null ? quin.getQuincaillerie().getName() : "";
	        }
	        return "";
	    }
	}

}
