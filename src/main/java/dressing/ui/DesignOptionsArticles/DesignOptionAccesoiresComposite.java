/*
 * Shows the accessories and hardware (quincaillerie) of one design option in a table, with buttons
 * to view, add, modify and delete them. The constructor first runs init, which sets up the
 * option's legacy and instance groups. It then builds the columns and buttons, gives the table a
 * list resolved from the option, and wires the button and selection listeners. Adds write new
 * instances straight into a group of the option. Deletes and edits go through the mutator. After
 * each change the table input is resolved again from the option and designArticlesChanged is
 * raised.
 */
package dressing.ui.DesignOptionsArticles;

import dressing.config.ModulesPreferences;
import dressing.config.ReportingPreferences;
import dressing.ui.DesignIntanceArticle.ResolvedArticle;
import dressing.ui.editorWindows.ArticleInstanceEditorWindow;
import dressing.ui.util.StaticUiObjects;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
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
import param.Option;
import param.ParamFactory;
import param.QuincaillerieInstance;
import param.QuincaillerieInstanceGroup;

/**
 * Works on the single Option given at construction and changes it in place; a caller reads
 * isDesignArticlesChanged afterwards to learn whether any delete, edit or add went through.
 */
public class DesignOptionAccesoiresComposite extends Composite {
    /**
     * Read once from the module preferences, defaulting to true, so switching the preference later
     * adds or removes the price columns only in a newly built composite.
     */
    boolean isShowCost = ModulesPreferences.getInstance().getBoolean("ui.showCost",
            true);
    boolean isShowSalePrice = ModulesPreferences.getInstance().getBoolean("ui.showSalePrice",
            true);
    /**
     * Each composite has its own resolver, which turns the option into table rows, and its own
     * mutator, which applies deletes and edits to the option.
     */
    private final DesignOptionArticleResolver resolver = new DesignOptionArticleResolver();
    private final DesignOptionArticleMutator mutator = new DesignOptionArticleMutator();

    private Table table;
    private Option designOption;
    private AccessoireInstanceGroup legacyAccessoires;
    private AccessoireInstanceGroup instanceAccessoires;
    private QuincaillerieInstanceGroup legacyQuincailleries;
    private QuincaillerieInstanceGroup instanceQuincailleries;
    /**
     * True only when the option's legacy group exists and holds at least one entry; in that case
     * new entries go into the legacy group rather than the instance group.
     */
    private boolean isLegacyAccessoire = false;
    private boolean isLegacyQuincailleries = false;
    private TableViewer tableViewer;

    /**
     * Report preferences, default true, used twice: they tell the resolver which kinds of rows to
     * include, and they set whether the matching add button is visible.
     */
    private boolean isShowAccessoire =
            ReportingPreferences.getInstance().getProperty("report.accessoire", true);
    private boolean isShowQuicaillerie =
            ReportingPreferences.getInstance().getProperty("report.quicaillerie", true);

    /**
     * Raised after any delete, edit or add that went through; nothing in this class clears it
     * again.
     */
    private boolean designArticlesChanged = false;

    private Button btnAddAccessoire;
    private Button btnAddQuincaillerie;
    private Button btnModifier;
    private Button btnSupprimer;
    private Button btnView;
    public DesignOptionAccesoiresComposite(Composite parent, Option designOption, int style) {
        super(parent, style);

        this.designOption = designOption;
        // init must run before setTableViewerInput below, because it can put new instance groups
        // on the option and clear empty legacy ones, and the resolver reads that state.
        init();



        setLayout(new GridLayout(2, false));

        // MULTI lets several rows be selected for Supprimer; Voir and Modifier work on a single
        // row.
        tableViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
        table = tableViewer.getTable();
        // The origin of each row shows as the tooltip of its cells.
        ColumnViewerToolTipSupport.enableFor(tableViewer);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        GridData gd_table = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        table.setLayoutData(gd_table);

        {
            {
                // Columns are built left to right in display order: Nom, Article and Nombre, then
                // the optional cost and sale price columns, then Désactivé and Origine, so the
                // table has five to seven columns.
                TableViewerColumn tableViewerColumnName = new TableViewerColumn(tableViewer, SWT.NONE);
                tableViewerColumnName.setLabelProvider(new DesignArticleInstanceNameLabelProvider());
                TableColumn tblclmnNom = tableViewerColumnName.getColumn();
                tblclmnNom.setWidth(150);
                tblclmnNom.setText("Nom");
            }


            {
                TableViewerColumn tableViewerColumnArticle = new TableViewerColumn(tableViewer, SWT.NONE);
                tableViewerColumnArticle.setLabelProvider(new DesignArticleInstanceArticleNameLabelProvider());
                TableColumn tblclmnArticle = tableViewerColumnArticle.getColumn();
                tblclmnArticle.setWidth(120);
                tblclmnArticle.setText("Article");
            }

            {
                TableViewerColumn tableViewerColumnNumber = new TableViewerColumn(tableViewer, SWT.NONE);
                tableViewerColumnNumber.setLabelProvider(new DesignArticleInstanceNumberLabelProvider());
                TableColumn tblclmnNombre = tableViewerColumnNumber.getColumn();
                tblclmnNombre.setWidth(100);
                tblclmnNombre.setText("Nombre");
            }
            if (isShowCost){

                TableViewerColumn tableViewerColumnPrice = new TableViewerColumn(tableViewer, SWT.NONE);
                tableViewerColumnPrice.setLabelProvider(new DesignArticleInstancePriceLabelProvider());
                TableColumn tblclmnPrix = tableViewerColumnPrice.getColumn();
                tblclmnPrix.setWidth(100);
                tblclmnPrix.setText("Prix");
            }
            if (isShowSalePrice){
                {
                    TableViewerColumn tableViewerColumnSalePrice = new TableViewerColumn(tableViewer, SWT.NONE);
                    tableViewerColumnSalePrice.setLabelProvider(new DesignArticleInstanceSalePriceLabelProvider());
                    TableColumn tblclmnSalePrice = tableViewerColumnSalePrice.getColumn();
                    tblclmnSalePrice.setWidth(100);
                    tblclmnSalePrice.setText("Prix de Vente");
                }
            }

            {
                TableViewerColumn tableViewerColumnDisabled = new TableViewerColumn(tableViewer, SWT.NONE);
                tableViewerColumnDisabled.setLabelProvider(new DesignArticleInstanceDiabledLabelProvider());
                TableColumn tblclmnDisabled = tableViewerColumnDisabled.getColumn();
                tblclmnDisabled.setWidth(100);
                tblclmnDisabled.setText("Désactivé");
            }

            {
                TableViewerColumn tableViewerColumnSource = new TableViewerColumn(tableViewer, SWT.NONE);
                tableViewerColumnSource.setLabelProvider(new DesignArticleInstanceSourceLabelProvider());
                TableColumn tblclmnSource = tableViewerColumnSource.getColumn();
                tblclmnSource.setWidth(100);
                tblclmnSource.setText("Origine");
            }
        }
        // Right-hand button column; the resize listener subtracts its width from the composite's
        // width to size the table.
        Composite composite = new Composite(this, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        GridData gd_composite = new GridData(SWT.RIGHT, SWT.FILL, false, false, 1, 1);

        composite.setLayoutData(gd_composite);
        composite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        // The buttons keep SWT's default enabled state until the first selection change calls
        // updateButtons; a click on Modifier or Supprimer with nothing selected returns early in
        // its method.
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
        // Splits the width left of the button column evenly across all columns. For example, a
        // width of 800 with a 150-wide button column gives tableWidth 650. With a 15 px scrollbar
        // and a 1 px border, width is 650 - 15 - 2 = 633, which gives 90 px for each of 7
        // columns; the 3 px remainder is left unused. There are always at least the five
        // unconditional columns, so the division never divides by zero.
        addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                TableColumn[] columns = table.getColumns();
                // tableWidth is what remains beside the button column; oldSize is the table's
                // current width, compared with it to choose the resize order.
                int tableWidth = getSize().x - composite.getSize().x;
                int oldSize = table.getSize().x;
                int width = tableWidth - table.getVerticalBar().getSize().x - table.getBorderWidth()
                        * 2;

                // Shrink the columns before the table when the available width decreases
                if (oldSize > tableWidth){
                    int columnWidth =  width / columns.length;
                    for (TableColumn column : table.getColumns()) {
                        column.setWidth(columnWidth);
                    }
                    table.setSize(tableWidth, getSize().y - getBorderWidth() * 2);
                    return;

                }
                int columnWidth =  width / columns.length;
                table.setSize(tableWidth, getSize().y - getBorderWidth() * 2);
                for (TableColumn column : columns) {
                    column.setWidth(columnWidth);
                }

            }
        });

        // The content provider must be set before setTableViewerInput hands the viewer its list.
        tableViewer.setContentProvider(new ListAccessoireContentProvider());

        setTableViewerInput();
        addControl();


    }

    /**
     * Sets up the option's groups for one of two modes per kind. For example, an option whose
     * legacy accessory group exists but is empty gets isLegacyAccessoire false: an instance group
     * is created if none was there, and the legacy group is dropped from the option. A legacy
     * group with entries is kept, and in that case no instance group is created. Quincailleries
     * follow the same rules on their own.
     */
    public void init() {
        legacyAccessoires = designOption.getAccessoires();
        instanceAccessoires = designOption.getInstanceAccessoires();

        legacyQuincailleries = designOption.getQuincailleries();
        instanceQuincailleries = designOption.getInstanceQuincailleries();

        isLegacyAccessoire = legacyAccessoires != null
                && !legacyAccessoires.getAccessoires().isEmpty();

        isLegacyQuincailleries = legacyQuincailleries != null
                && !legacyQuincailleries.getQuincailleries().isEmpty();

        if (!isLegacyAccessoire && instanceAccessoires == null) {
            instanceAccessoires = ParamFactory.eINSTANCE.createAccessoireInstanceGroup();
            designOption.setInstanceAccessoires(instanceAccessoires);
        }

        // The field legacyAccessoires still points to the dropped group, but the false flag keeps
        // addAccessoireInstance from writing into it.
        if (!isLegacyAccessoire) {
            designOption.setAccessoires(null);
        }

        if (!isLegacyQuincailleries && instanceQuincailleries == null) {
            instanceQuincailleries = ParamFactory.eINSTANCE.createQuincaillerieInstanceGroup();
            designOption.setInstanceQuincailleries(instanceQuincailleries);
        }

        if (!isLegacyQuincailleries) {
            designOption.setQuincailleries(null);
        }
    }

    private void addControl() {

        // Each handler only calls a public method, so the same actions can also be started from
        // outside the composite.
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
            public void widgetSelected(SelectionEvent e) {
                modifyArticleInstance();
            }

        });

        btnView.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {

                Object selected = tableViewer.getStructuredSelection().getFirstElement();
                // Voir opens the editor in VIEW mode on the row's effective instance; nothing is
                // committed, the table is not resolved again and the changed flag is untouched.
                if (selected instanceof ResolvedArticle ra) {
                    ArticleInstanceEditorWindow window
                            = new ArticleInstanceEditorWindow(getShell(), ArticleInstanceEditorWindow.VIEW, ra.getEffective());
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

        // Hidden buttons still take their place in the GridLayout, because their GridData is not
        // marked exclude.
        btnAddAccessoire.setVisible(isShowAccessoire);
        btnAddQuincaillerie.setVisible(isShowQuicaillerie);

    }

    /**
     * Modifier and Voir need exactly one selected row, Modifier one that is not disabled; Supprimer
     * works on any non-empty selection.
     * With nothing selected, all three are disabled.
     */
    protected void updateButtons() {
        IStructuredSelection structuredSelection = tableViewer.getStructuredSelection();
        // With more than one row selected, only Supprimer stays enabled; with exactly one, all
        // three are enabled before the disabled-row check below.
        if (structuredSelection != null && !structuredSelection.isEmpty()) {


            if (structuredSelection != null && structuredSelection.size() > 1) {
                btnModifier.setEnabled(false);
                btnView.setEnabled(false);

                btnSupprimer.setEnabled(true);

            } else {
                btnModifier.setEnabled(true);
                btnView.setEnabled(true);

                btnSupprimer.setEnabled(true);
            }
        } else {
            btnModifier.setEnabled(false);
            btnView.setEnabled(false);
            btnSupprimer.setEnabled(false);
        }
        // A single disabled row cannot be modified.
        if (structuredSelection != null && structuredSelection.size() == 1
                && (structuredSelection.getFirstElement() instanceof ResolvedArticle)) {
            btnModifier.setEnabled(!(((ResolvedArticle) structuredSelection.getFirstElement()).isDisabled()));
        }
    }

    private void setTableViewerInput() {
        // Each call resolves a fresh row list from the option's current state, so rows always
        // reflect what the last add, edit or delete wrote.
        tableViewer.setInput(resolver.resolve(designOption, isShowAccessoire, isShowQuicaillerie));
    }

    public boolean isDesignArticlesChanged() {
        return designArticlesChanged;
    }

    /**
     * Asks for confirmation once for the whole selection; if the user cancels, nothing is deleted
     * and the flag stays as it was.
     */
    public void deleteArticleInstance() {
        IStructuredSelection structuredSelection = tableViewer.getStructuredSelection();
        if (structuredSelection != null && !structuredSelection.isEmpty()) {
            boolean confirm = MessageDialog.openConfirm(getShell(),
                    "Supprimer Article!",
                    "Voulez-vous supprimer les articles sélectionner ?");
            if (!confirm) {
                return;
            }
            // Rows are handed to the mutator one at a time in selection order; elements that are
            // not ResolvedArticle are skipped.
            for (Object obj : structuredSelection.toList()) {
                if (obj != null && obj instanceof ResolvedArticle) {
                    mutator.delete(designOption, (ResolvedArticle) obj);

                }


            }
            // Only after all deletions is the input resolved again, so the list is rebuilt once
            // rather than once per row.
            setTableViewerInput();
            tableViewer.refresh();
            designArticlesChanged = true;
        }
    }

    public void modifyArticleInstance() {
        IStructuredSelection structuredSelection = tableViewer.getStructuredSelection();
        if (structuredSelection == null || structuredSelection.isEmpty()) {
            return;
        }

        // Only the first selected row is edited, even when this public method is called with
        // several rows selected.
        ResolvedArticle ra = (ResolvedArticle) structuredSelection.getFirstElement();

        // The editor works on the instance returned by prepareForEdit, not on the row itself;
        // commitEdit later gets both the row and that edited instance.
        ArticleInstance editable = mutator.prepareForEdit(ra);

        ArticleInstanceEditorWindow articleInstanceEditorWindow
                = new ArticleInstanceEditorWindow(getShell(), 3, editable);

        int returnCode = articleInstanceEditorWindow.open();
        // If the dialog returns anything but OK, commitEdit is skipped, the input is not resolved
        // again and the flag is left unchanged.
        if (returnCode != Window.OK) {
            return;
        }

        mutator.commitEdit(designOption, ra, editable);
        setTableViewerInput();
        tableViewer.refresh();
        designArticlesChanged = true;

    }

    /**
     * Builds a new quincaillerie instance before the dialog opens; if the dialog is cancelled, the
     * instance is never added to any group and is simply dropped.
     */
    public void addQuincaillerieInstance() {
        QuincaillerieInstance quincaillerie = ParamFactory.eINSTANCE.createQuincaillerieInstance();
        ArticleInstanceEditorWindow articleInstanceEditorWindow
                = new ArticleInstanceEditorWindow(getShell(),
                1,
                quincaillerie);

        int returnCode = articleInstanceEditorWindow.open();
        if (returnCode == Window.OK) {
            // The entry goes to the legacy group when that group held entries at init; otherwise
            // it goes to the instance group, which init created whenever the legacy group was
            // absent or empty.
            if (isLegacyQuincailleries && legacyQuincailleries != null) {
                legacyQuincailleries.getQuincailleries().add(quincaillerie);
            } else {
                instanceQuincailleries.getQuincailleries().add(quincaillerie);
            }


            setTableViewerInput();
            tableViewer.refresh();
            designArticlesChanged = true;
        }

    }

    /**
     * Same flow as addQuincaillerieInstance, using the accessory groups and the isLegacyAccessoire
     * flag.
     */
    public void addAccessoireInstance() {
        AccessoireInstance accessoire = ParamFactory.eINSTANCE.createAccessoireInstance();

        ArticleInstanceEditorWindow articleInstanceEditorWindow
                = new ArticleInstanceEditorWindow(getShell(),
                1,
                accessoire);

        int returnCode = articleInstanceEditorWindow.open();
        if (returnCode == Window.OK) {
            if (isLegacyAccessoire && legacyAccessoires != null) {
                legacyAccessoires.getAccessoires().add(accessoire);
            } else {
                instanceAccessoires.getAccessoires().add(accessoire);
            }

            setTableViewerInput();
            tableViewer.refresh();
            designArticlesChanged = true;
        }

    }


    /**
     * Shows a List input as its elements; any other input, null included, gives an empty table
     * instead of an error.
     */
    class ListAccessoireContentProvider implements IStructuredContentProvider {

        public Object[] getElements(Object inputElement) {
            if (inputElement instanceof List) {
                return ((List<?>) inputElement).toArray();
            }
            return new ArrayList<>().toArray();
        }

    }

    /**
     * Shared styling for every column: the background comes from the kind, the foreground from the
     * disabled state and origin, the font and tooltip from the origin. Each column gets its own
     * instance, and so its own italic font.
     */
    class ArticleColumnLabelProvider extends ColumnLabelProvider {
        private Font italicFont;


        @Override
        public Color getBackground(Object element) {
            ResolvedArticle ra = (ResolvedArticle) element;

            // Only ACCESSOIRE rows get the accessory color; every other kind gets the
            // quincaillerie color.
            return ra.getKind() == ResolvedArticle.Kind.ACCESSOIRE
                    ? StaticUiObjects.ACCESSOIRES_LIST_BACKGROUND_COLOR
                    : StaticUiObjects.QUINCAILLERIE_LIST_BACKGROUND_COLOR;
        }

        @Override
        public Color getForeground(Object element) {
            if (!(element instanceof ResolvedArticle ra)) {
                return super.getForeground(element);
            }

            // The disabled check comes first, so a disabled legacy row is dark gray, not blue.
            if (ra.isDisabled()) {
                return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
            }

            if (ra.getSource() == ResolvedArticle.ResolvedArticleSource.LEGACY) {
                return Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);
            }

            return super.getForeground(element);
        }

        @Override
        public Font getFont(Object element) {
            if (!(element instanceof ResolvedArticle ra)) {
                return super.getFont(element);
            }

            // Articles coming from the design are shown in italics
            if (ra.getSource() == ResolvedArticle.ResolvedArticleSource.DESIGN) {
                return getItalicFont();
            }

            return super.getFont(element);
        }

        /**
         * Shown as the cell tooltip through the ColumnViewerToolTipSupport enabled in the
         * constructor.
         */
        public String getToolTipText(Object element) {
            if (!(element instanceof ResolvedArticle ra)) {
                return null;
            }

            // The switch expression covers all three sources with no default branch, so a new
            // source constant will not compile until a case is added here and in the Origine
            // column.
            return switch (ra.getSource()) {
                case LEGACY -> "Origine : Héritage";
                case DESIGN -> "Origine : Design";
                case INSTANCE -> "Origine : Instance";
            };
        }

        /**
         * Created on first use from the display's system font with the italic style added, and
         * created again if it was disposed; it needs a current Display, so it must be called on
         * the UI thread.
         */
        private Font getItalicFont() {
            if (italicFont == null || italicFont.isDisposed()) {
                Font base = Display.getCurrent().getSystemFont();
                FontData[] fontData = base.getFontData();

                for (FontData f : fontData) {
                    f.setStyle(SWT.ITALIC);
                }

                italicFont = new Font(Display.getCurrent(), fontData);
            }
            return italicFont;
        }

        /**
         * Frees the italic font this provider created, then lets the base class finish disposing.
         */
        @Override
        public void dispose() {
            if (italicFont != null && !italicFont.isDisposed()) {
                italicFont.dispose();
            }
            super.dispose();
        }
    }

    /**
     * Cost is the unit price times getNombreFix, with grouping and three decimals in the default
     * locale. For example, a price of 12.5 and a count of 4 gives "50.000 TND". An instance
     * without a linked article shows "0.0".
     */
    class DesignArticleInstancePriceLabelProvider extends ArticleColumnLabelProvider {
        @Override
        public String getText(Object element) {
            if (!(element instanceof ResolvedArticle ra)) {
                return "";
            }

            ArticleInstance art = ra.getEffective();

            if (art instanceof AccessoireInstance acc) {
                return acc.getAccessoire() != null
                        ? String.format("%,.3f TND", acc.getAccessoire().getPrix() * acc.getNombreFix())
                        : "0.0";
            }

            if (art instanceof QuincaillerieInstance quin) {
                return quin.getQuincaillerie() != null
                        ? String.format("%,.3f TND", quin.getQuincaillerie().getPrix() * quin.getNombreFix())
                        : "0.0";
            }

            return "";
        }
    }

    /**
     * Reads the disabled flag of the effective instance, while the colors and the Modifier button
     * read the row's own isDisabled.
     */
    class DesignArticleInstanceDiabledLabelProvider extends ArticleColumnLabelProvider {
        @Override public String getText(Object element) {
            if (!(element instanceof ResolvedArticle ra)) return "";
            return ra.getEffective().isDisabled() ? "Oui" : "Non";
        }
    }

    class DesignArticleInstanceSourceLabelProvider extends ArticleColumnLabelProvider {
        @Override public String getText(Object element) {
            if (!(element instanceof ResolvedArticle ra)) return "";

            // Instance rows that replace another article are marked with "remplacement"; the
            // override flag is read only for the INSTANCE source.
            return switch (ra.getSource()) {
                case LEGACY -> "Héritage";
                case DESIGN -> "Design";
                case INSTANCE -> ra.isOverride() ? "Instance / remplacement" : "Instance";
            };
        }
    }

    /**
     * Same computation as the cost column, but using getSalePrice: a sale price of 20 with a count
     * of 3 shows "60.000 TND".
     */
    class DesignArticleInstanceSalePriceLabelProvider extends ArticleColumnLabelProvider {
        @Override public String getText(Object element) {
            if (!(element instanceof ResolvedArticle ra)) return "";

            ArticleInstance art = ra.getEffective();

            if (art instanceof AccessoireInstance acc) {
                return acc.getAccessoire() != null
                        ? String.format("%,.3f TND", acc.getAccessoire().getSalePrice() * acc.getNombreFix())
                        : "0.0";
            }

            if (art instanceof QuincaillerieInstance quin) {
                return quin.getQuincaillerie() != null
                        ? String.format("%,.3f TND", quin.getQuincaillerie().getSalePrice() * quin.getNombreFix())
                        : "0.0";
            }

            return "";
        }
    }

    /**
     * Shows the effective instance's getNombreFix, the same count the two price columns multiply
     * by.
     */
    class DesignArticleInstanceNumberLabelProvider extends ArticleColumnLabelProvider {
        @Override public String getText(Object element) {
            if (!(element instanceof ResolvedArticle ra)) return "";
            return String.valueOf(ra.getEffective().getNombreFix());
        }
    }

    /**
     * Shows the instance's own name; the Article column shows the name of the linked catalogue
     * article.
     */
    class DesignArticleInstanceNameLabelProvider extends ArticleColumnLabelProvider {
        @Override public String getText(Object element) {
            if (!(element instanceof ResolvedArticle)) return "";
            return ((ResolvedArticle) element).getEffective().getName();
        }
    }

    /**
     * Empty text when the instance has no linked accessory or quincaillerie, or is neither kind.
     */
    class DesignArticleInstanceArticleNameLabelProvider extends ArticleColumnLabelProvider {
        @Override public String getText(Object element) {
            if (!(element instanceof ResolvedArticle)) return "";

            ArticleInstance art = ((ResolvedArticle) element).getEffective();

            if (art instanceof AccessoireInstance acc)
                return acc.getAccessoire() != null ? acc.getAccessoire().getName() : "";

            if (art instanceof QuincaillerieInstance quin)
                return quin.getQuincaillerie() != null ? quin.getQuincaillerie().getName() : "";

            return "";
        }
    }

}
