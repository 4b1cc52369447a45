/*
 * Edits an AssemblySystem in a dialog: its name, main and secondary assemblies, range, group and
 * per-group counts, spacing, multiplier, distribution method, margins, per-group distances and
 * each container's assembly. The listeners write straight into assemblySystem. After a write,
 * either the whole container area is rebuilt (when a count changes) or positions are recomputed
 * through AssemblySystemController, which then refreshes the position labels and the canvas
 * sketch. regenerateAssemblyContainers disposes and rebuilds that area: it resizes the model's
 * groups first, then builds the positions row, the canvas and one column per group. check
 * validates and writes the name and range, terminer saves the application only after check passes,
 * and cancel copies the opening snapshot back over every feature.
 */
package dressing.ui.Assemblage;

import dressing.config.persistence.ResourceManagers;
import dressing.ui.DoubleTextFieldFactory;
import dressing.ui.util.EditorWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

import param.Assembly;
import param.AssemblyContainer;
import param.AssemblyContainerGroup;
import param.AssemblySystem;
import param.AssemblySystemCalculMethod;

/**
 * Dialog whose widgets are bound one-to-one to features of assemblySystem through listeners, with
 * a live sketch of the piece and its assemblies.
 */
public class AssemblySystemEditorWindow extends EditorWindow {

    /**
     * The object passed in is the one edited, so each accepted keystroke reaches it before
     * terminer or cancel runs.
     */
    private final AssemblySystem assemblySystem;

    /** The system as it was on opening, put back by cancel. */
    private final AssemblySystem original;

    private Text txtName;
    private Text txtMinRange;
    private Text txtMaxRange;
    /**
     * Both spinners accept 1 to 10; changing either rebuilds the whole container area.
     */
    private Spinner groupCountSpinner;
    private Spinner assembliesPerGroupSpinner;

    /**
     * Content of root; all of its children are disposed and recreated by
     * regenerateAssemblyContainers.
     */
    private Composite containerArea;
    private ScrolledComposite root;
    /**
     * Outer four-column client area; it is laid out again after each regeneration so the scrolled
     * area can take its new size.
     */
    private Composite container;

    /**
     * Recreated on every regeneration, since the number of distance fields depends on the group
     * count.
     */
    private Group groupPositions;

    /**
     * Maps each container to its combo so updateContainersAssemblies can show the assembly it
     * assigns; filled by createContainerUI and cleared before each rebuild so it never holds
     * disposed widgets.
     */
    private Map<AssemblyContainer, ComboViewer> containersAssemblies = new HashMap<>();

    /**
     * Maps each container to its position label, which updateContainersPositions rewrites; cleared
     * together with containersAssemblies.
     */
    private Map<AssemblyContainer, Label> containerslabels = new HashMap<>();

    private ComboViewer calculPreferenceMethodviewer;

    private Text multiplierText;

    private Text entraxeText;

    private ComboViewer viewerSecondAssembly;

    private ComboViewer viewerMainAssembly;

    /**
     * Null until the first build, then replaced on each regeneration; the one from the previous
     * build is disposed with the other children.
     */
    private Canvas drawingCanvas;

    /**
     * Subtracted from the canvas width before scaling; with the piece drawn from x = 50, this
     * leaves 50 px on each side.
     */
    public static final int DRAW_AREA_MARGIN_WIDTH = 100;

    /**
     * Used both as the canvas height hint and as the y where the group arrows end, so each arrow
     * reaches the bottom edge.
     */
    public static final int DRAW_AREA_HEIGH = 200;

    /**
     * Horizontal spread and height of each arrowhead stroke.
     */
    public static final int DRAW_AREA_ARROW_WIDTH = 10;

    /**
     * Drawn height of the piece rectangle, centred on the canvas mid-line through baseY = midY -
     * 18.
     */
    public static final int DRAW_AREA_PIECE_WIDTH = 36;

    /**
     * Y of the red group dimension lines; the group text sits above them at COTATION_TEXT_GROUP_Y.
     */
    public static final int COTATION_GROUP_Y = 30;

    public static final int COTATION_TEXT_GROUP_Y = 10;

    /**
     * Y of the blue lines from secondary assemblies to their group centre; their text sits 20 px
     * higher, at 40.
     */
    public static final int COTATION_ASSEMBLY_Y = 60;

    public static final int COTATION_TEXT_ASSEMBLY_Y = COTATION_ASSEMBLY_Y - 20;

    /**
     * The snapshot is taken before any widget or listener exists, so it holds the values the
     * system had on opening.
     */
    public AssemblySystemEditorWindow(Shell parentShell, AssemblySystem system, int mode) {
        super(parentShell, mode);
        this.assemblySystem = system;
        // EcoreUtil.copy copies the object together with its contained objects, so the groups and
        // containers in original stay apart from the ones edited.
        this.original = EcoreUtil.copy(system);
    }

    @Override
    protected Composite createClientArea(Composite parent) {

        container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout(4, false));

        Label lblName = new Label(container, SWT.NONE);
        lblName.setText("Nom:");
        txtName = new Text(container, SWT.BORDER);
        txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        txtName.setText(assemblySystem.getName() != null ? assemblySystem.getName() : "");

        // Fill the two remaining columns of the name row so the setting groups start on a new row.
        new Label(container, SWT.NONE);
        new Label(container, SWT.NONE);

        // Earlier groups attach listeners that call regenerateAssemblyContainers and
        // updateContainersPositions, which need root and containerArea from createControls; this
        // works because those listeners fire only on user edits.
        createAssembliesAndSelection(container);

        createRangeAndStructure(container);

        createRepatitions(container);

        createControls(container);

        return container;
    }

    /**
     * Creates the scrolled area and fills it once; later rebuilds go through
     * regenerateAssemblyContainers alone.
     */
    private void createControls(Composite parent) {
        root = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);

        // Spans all four columns; the 100 px hints keep its preferred size small, so it takes the
        // free space it grabs and its content scrolls instead of widening the dialog.
        GridData rootData = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
        rootData.widthHint = 100;
        rootData.heightHint = 100;
        root.setLayoutData(rootData);
        root.setExpandHorizontal(true);
        root.setExpandVertical(true);

        containerArea = new Composite(root, SWT.NONE);
        GridData areaData = new GridData(SWT.FILL, SWT.TOP, true, false);
        areaData.widthHint = root.getClientArea().width;
        containerArea.setLayoutData(areaData);
        containerArea.setLayout(new GridLayout(1, false));
        // Builds the content before it is set on root, so the first min size is computed from the
        // filled area.
        regenerateAssemblyContainers(true);
        root.setContent(containerArea);
        containerArea.pack(true);
        containerArea.layout(true,true );
        Point size = containerArea.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        // The extra 5 px on the min size keeps scrollbars showing as soon as the viewport is
        // smaller than the content.
        root.setMinSize(size.x + 5, size.y + 5);
        root.setExpandHorizontal(true);
        root.setExpandVertical(true);
    }

    /**
     * Group of the main and secondary assembly combos, two columns wide and two rows high.
     */
    private void createAssembliesAndSelection(Composite parent) {
        Group group = new Group(parent, SWT.NONE);
        group.setText("Assemblages && Sélection");
        group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 2));
        group.setLayout(new GridLayout(2, false));

        AssemblyComboSelect mainCombo = new AssemblyComboSelect(group, SWT.NONE);
        mainCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        // The current assemblies are selected before createSystemAssembliesControls adds its
        // listeners, so opening the dialog does not reassign the containers.
        if (assemblySystem.getMainAssembly() != null) {
            mainCombo.getComboViewer().setSelection(new StructuredSelection(assemblySystem.getMainAssembly()));
        }
        this.viewerMainAssembly = mainCombo.getComboViewer();

        AssemblyComboSelect secCombo = new AssemblyComboSelect(group, SWT.NONE);
        secCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        if (assemblySystem.getSecondaryAssembly() != null) {
            secCombo.getComboViewer().setSelection(new StructuredSelection(assemblySystem.getSecondaryAssembly()));
        }
        this.viewerSecondAssembly = secCombo.getComboViewer();

        createSystemAssembliesControls();
    }

    /**
     * A selection that is not an Assembly, or an empty one, stores null. Each change then runs
     * updateContainersAssemblies, which overwrites every container's assembly with the main or
     * secondary one.
     */
    public void createSystemAssembliesControls() {
        viewerMainAssembly.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {

                IStructuredSelection selection = viewerMainAssembly.getStructuredSelection();
                if (selection != null) {
                    Object first = selection.getFirstElement();
                    if (first != null && first instanceof Assembly) {
                        assemblySystem.setMainAssembly((Assembly) first);
                    } else {
                        assemblySystem.setMainAssembly(null);
                    }
                }
                updateContainersAssemblies();

            }
        });
        viewerSecondAssembly.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {

                IStructuredSelection selection = viewerSecondAssembly.getStructuredSelection();
                if (selection != null) {
                    Object first = selection.getFirstElement();
                    if (first != null && first instanceof Assembly) {
                        assemblySystem.setSecondaryAssembly((Assembly) first);
                    } else {
                        assemblySystem.setSecondaryAssembly(null);
                    }
                }
                updateContainersAssemblies();
            }
        });
    }

    /**
     * Group of min and max range and the two count spinners, two columns wide and four rows high;
     * the values are set before listeners are attached.
     */
    private void createRangeAndStructure(Composite parent) {
        Group group = new Group(parent, SWT.NONE);
        group.setText("Plage et Structure");
        group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 4));
        group.setLayout(new GridLayout(2, false));
        Label minLabel = new Label(group, SWT.NONE);
        minLabel.setText("Plage Min (mm) :");
        txtMinRange = DoubleTextFieldFactory.createDoubleTextField(group, SWT.BORDER);
        txtMinRange.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        txtMinRange.setText(String.valueOf(assemblySystem.getMinRange()));

        Label maxLabel = new Label(group, SWT.NONE);
        maxLabel.setText("Plage Max (mm) :");
        txtMaxRange = DoubleTextFieldFactory.createDoubleTextField(group, SWT.BORDER);
        txtMaxRange.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        txtMaxRange.setText(String.valueOf(assemblySystem.getMaxRange()));

        Label groupCountLabel = new Label(group, SWT.NONE);
        groupCountLabel.setText("Nombre de groupes :");
        groupCountSpinner = new Spinner(group, SWT.BORDER);
        groupCountSpinner.setMinimum(1);
        groupCountSpinner.setMaximum(10);
        groupCountSpinner.setSelection(assemblySystem.getNumberOfGroups());
        groupCountSpinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        Label assembliesPerGroupLabel = new Label(group, SWT.NONE);
        assembliesPerGroupLabel.setText("Assemblages / groupe :");
        assembliesPerGroupSpinner = new Spinner(group, SWT.BORDER);
        assembliesPerGroupSpinner.setMinimum(1);
        assembliesPerGroupSpinner.setMaximum(10);
        assembliesPerGroupSpinner.setSelection(assemblySystem.getAssembliesPerGroup());
        assembliesPerGroupSpinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        createRangeAndStructureControls();
    }

    public void createRangeAndStructureControls() {
        // The counts are written first because regenerateAssemblyContainers reads them from
        // assemblySystem to resize groups and rebuild the area.
        Listener refreshListener = e -> {
            try {
                assemblySystem.setNumberOfGroups(groupCountSpinner.getSelection());
                assemblySystem.setAssembliesPerGroup(assembliesPerGroupSpinner.getSelection());
                regenerateAssemblyContainers(true);
            } catch (NumberFormatException ex) {
            }
        };

        // Modify fires on each keystroke, so partial input such as "" or "-" is skipped by the
        // catch. Min is written before max is parsed: with max "12a", the new min is kept but
        // positions are not recomputed.
        Listener refreshPositionsListener = e -> {
            try {
                assemblySystem.setMinRange(Double.parseDouble(txtMinRange.getText()));
                assemblySystem.setMaxRange(Double.parseDouble(txtMaxRange.getText()));
                updateContainersPositions();
            } catch (NumberFormatException ex) {
            }
        };

        txtMinRange.addListener(SWT.Modify, refreshPositionsListener);
        txtMaxRange.addListener(SWT.Modify, refreshPositionsListener);

        groupCountSpinner.addListener(SWT.Modify, refreshListener);
        assembliesPerGroupSpinner.addListener(SWT.Modify, refreshListener);
    }

    /**
     * Group of spacing, multiplier and distribution method, two columns wide and three rows high.
     */
    private void createRepatitions(Composite parent) {
        Group group = new Group(parent, SWT.NONE);
        group.setText("Répartition");
        group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 3));
        group.setLayout(new GridLayout(2, false));

        new Label(group, SWT.NONE).setText("Entraxe (mm) :");
        entraxeText = DoubleTextFieldFactory.createDoubleTextField(group, SWT.BORDER);
        entraxeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        entraxeText.setText(String.valueOf(assemblySystem.getEntraxe()));

        new Label(group, SWT.NONE).setText("Multiplicateur :");
        multiplierText = DoubleTextFieldFactory.createDoubleTextField(group, SWT.BORDER);
        multiplierText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        multiplierText.setText(String.valueOf(assemblySystem.getMultiplier()));

        new Label(group, SWT.NONE).setText("Méthode du répartion \n des Assemblages:");
        calculPreferenceMethodviewer = new ComboViewer(group, SWT.READ_ONLY);
        calculPreferenceMethodviewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        calculPreferenceMethodviewer.setContentProvider(ArrayContentProvider.getInstance());
        calculPreferenceMethodviewer.setLabelProvider(new LabelProvider());
        // The combo lists every AssemblySystemCalculMethod constant, labelled by LabelProvider
        // through toString.
        calculPreferenceMethodviewer.setInput(AssemblySystemCalculMethod.values());
        if (assemblySystem.getCalculMethod() != null) {
            calculPreferenceMethodviewer.setSelection(new StructuredSelection(assemblySystem.getCalculMethod()));
        }

        createRepatitionsControls();
    }

    /**
     * Attaches the method and spacing listeners after the initial values are shown, so building
     * the group writes nothing back.
     */
    public void createRepatitionsControls() {
        calculPreferenceMethodviewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {

                IStructuredSelection selection = calculPreferenceMethodviewer
                        .getStructuredSelection();
                if (selection != null) {
                    Object first = selection.getFirstElement();
                    if (first != null && first instanceof AssemblySystemCalculMethod) {
                        assemblySystem.setCalculMethod((AssemblySystemCalculMethod) first);
                    } else {
                        // A selection that is not a method falls back to NORMAL rather than null,
                        // and positions are then recomputed for that method.
                        assemblySystem.setCalculMethod(AssemblySystemCalculMethod.NORMAL);
                    }
                    updateContainersPositions();
                }

            }
        });

        // As with the range fields, spacing is written before the multiplier is parsed, so an
        // invalid multiplier keeps the new spacing without a recompute.
        Listener refreshPositionsListener = e -> {
            try {
                assemblySystem.setEntraxe(Double.parseDouble(entraxeText.getText()));
                assemblySystem.setMultiplier(Double.parseDouble(multiplierText.getText()));

                updateContainersPositions();
            } catch (NumberFormatException ex) {
            }
        };

        entraxeText.addListener(SWT.Modify, refreshPositionsListener);
        multiplierText.addListener(SWT.Modify, refreshPositionsListener);
    }

    /**
     * Builds one row: Retrait 1, then an Auto check and a distance for each group after the first,
     * then Retrait 2; each edit writes its value and recomputes positions.
     */
    private void createPositionsGroup(Composite parent) {
        groupPositions = new Group(parent, SWT.NONE);
        groupPositions.setText("Positions");
        // Spans the numberOfGroups columns of containerArea's grid, so the row takes the full
        // width.
        groupPositions.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, assemblySystem.getNumberOfGroups(), 1));

        // Two cells per control pair: 2 for Retrait 1, 2 for each group after the first, 2 for
        // Retrait 2. With 3 groups that gives (3 - 1) * 2 + 4 = 8 columns, all on one row.
        GridLayout layout = new GridLayout((assemblySystem.getGroups().size() - 1) * 2 + 4, false);
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        groupPositions.setLayout(layout);

        new Label(groupPositions, SWT.NONE).setText("Retrait 1: ");
        Text retrait1Text = DoubleTextFieldFactory.createDoubleTextField(groupPositions, SWT.BORDER);
        retrait1Text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        retrait1Text.setText(String.valueOf(assemblySystem.getRetrait1()));

        retrait1Text.addListener(SWT.Modify, e -> {
            try {
                double retrait1 = Double.parseDouble(retrait1Text.getText());
                assemblySystem.setRetrait1(retrait1);
                updateContainersPositions();
            } catch (NumberFormatException ex) {
            }
        });

        // Positions des groupes
        List<AssemblyContainerGroup> groups = assemblySystem.getGroups();
        // Starts at 1 because the first group is placed from the left edge by Retrait 1. Each
        // later group's distance is the span the sketch labels from the previous group's centre.
        for (int i =1; i<groups.size();i++){
            final AssemblyContainerGroup group =  groups.get(i);
            if (i>0) {


                Button autoCheck = new Button(groupPositions, SWT.CHECK);
                autoCheck.setText("Auto");
                autoCheck.setSelection(group.isDistanceAuto());
                Text distanceText = DoubleTextFieldFactory.createDoubleTextField(groupPositions, SWT.BORDER);
                distanceText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
                distanceText.setText(String.valueOf(group.getDistance()));
                // The distance field is shown only while Auto is unchecked; toggling the check
                // updates visibility and the model together.
                distanceText.setVisible(!group.isDistanceAuto());
                autoCheck.addListener(SWT.Selection, e -> {
                    boolean selected = autoCheck.getSelection();
                    group.setDistanceAuto(selected);
                    distanceText.setVisible(!selected);
                    updateContainersPositions();
                    // The group is laid out again after the visibility change so the row reflows.
                    groupPositions.layout();
                });

                distanceText.addListener(SWT.Modify, e -> {
                    try {
                        double distance = Double.parseDouble(distanceText.getText());
                        group.setDistance(distance);
                        updateContainersPositions();
                    } catch (NumberFormatException ex) {
                    }
                });
            }
        }

        // Retrait 2 fills the last two cells of the row; it is labelled on the sketch as the span
        // from the last group to the right edge.
        new Label(groupPositions, SWT.NONE).setText("Retrait 2: ");
        Text retrait2Text = DoubleTextFieldFactory.createDoubleTextField(groupPositions, SWT.BORDER);
        retrait2Text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        retrait2Text.setText(String.valueOf(assemblySystem.getRetrait2()));
        retrait2Text.addListener(SWT.Modify, e -> {
            try {
                double retrait2 = Double.parseDouble(retrait2Text.getText());
                assemblySystem.setRetrait2(retrait2);
                updateContainersPositions();
            } catch (NumberFormatException ex) {
            }
        });
    }

    /**
     * Canvas spanning the full width of containerArea at a fixed 200 px height. It is repainted
     * from the model on every paint event, so it needs no state of its own.
     */
    private void createDrawingCanvas(Composite parent) {
        drawingCanvas = new Canvas(parent, SWT.BORDER);
        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false, assemblySystem.getNumberOfGroups(), 1);
        gd.heightHint = DRAW_AREA_HEIGH;
        gd.minimumHeight = DRAW_AREA_HEIGH;
        drawingCanvas.setLayoutData(gd);
        drawingCanvas.setBackground(SWTResourceManager.getColor(255, 255, 255));

        drawingCanvas.addPaintListener(e -> drawAssemblies(e.gc));
    }

    /**
     * updateContainersPositions also runs inside generateAssemblyContainers before the new canvas
     * exists. At that point the field is null (first build) or still the disposed canvas, so both
     * cases are skipped.
     */
    private void refreshDrawingCanvas() {
        if (drawingCanvas != null && !drawingCanvas.isDisposed())
            drawingCanvas.redraw();
    }

    /**
     * Maps model millimetres to pixels with one horizontal scale and draws the piece, one circled
     * plus per container, blue spacing dimensions, red group dimensions, and an underline and
     * arrow per group.
     */
    private void drawAssemblies(GC gc) {
        Rectangle area = drawingCanvas.getClientArea();

        double span = assemblySystem.getMaxRange();
        // The drawn length is maxRange, fitted into the width minus the margin. Example: a width
        // of 700 and maxRange 1200 give scaleX = 600 / 1200 = 0.5, so the piece runs from x = 50
        // to 650.
        double scaleX = (area.width - DRAW_AREA_MARGIN_WIDTH) / span;

        int midY = area.height / 2;
        // Fixed at 150, 50 px above DRAW_AREA_HEIGH, so each arrow spans the bottom 50 px.
        int underlineGroupY = DRAW_AREA_HEIGH - 50;
        int scaledWidth = (int) (span * scaleX);
        int R1Scale = (int) (assemblySystem.getRetrait1() * scaleX);
        int R2Scale = (int) (assemblySystem.getRetrait2() * scaleX);
        int baseX = 50;
        int baseY = midY - 18;

        // Rectangle de la pièce
        gc.drawRectangle(baseX, baseY, scaledWidth, DRAW_AREA_PIECE_WIDTH);

        // Groups are spread evenly between the two margins. With scaledWidth 600, Retrait 1 and 2
        // of 100 mm each at scale 0.5, and 3 groups: (600 - 50 - 50) / 2 = 250 px. A single group
        // keeps spacing 0 and sits at Retrait 1.
        double groupSpacing = 0;
        if (assemblySystem.getNumberOfGroups() > 1) {
            int innerSpace = scaledWidth - R1Scale - R2Scale;
            groupSpacing = (double) innerSpace / (assemblySystem.getNumberOfGroups() - 1);
        }

        // Same main-slot rule as updateContainersAssemblies: slot 0 with fewer than three
        // assemblies per group, otherwise slot 1, so the main assembly sits in the middle.
        int mainIndex = (assemblySystem.getAssembliesPerGroup() < 3 ? 0 : 1);

        int cotationStart = baseX;

        for (int g = 0; g < assemblySystem.getGroups().size(); g++) {
            AssemblyContainerGroup group = assemblySystem.getGroups().get(g);
            // Continuing the example above, the centres fall at x = 100, 350 and 600.
            double groupCenter = R1Scale + (groupSpacing * g) + baseX;

            int startX = 0;
            int endX = 0;

            for (int i = 0; i < group.getAssemblies().size(); i++) {
                AssemblyContainer ac = group.getAssemblies().get(i);

                // Offsets are measured from the main slot, which lands on the group centre. With 3
                // per group, a spacing of 32 mm and scale 0.5, the slots sit at centre -16, 0 and
                // +16 px.
                double xval = groupCenter + (i - mainIndex) * (assemblySystem.getEntraxe() * scaleX);
                int xPix = (int) xval;

                // The first and last slot give the underline ends and the arrow position below.
                if (i == 0)
                    startX = xPix;
                if (i == group.getAssemblies().size() - 1)
                    endX = xPix;

                // + dans un cercle
                drawPlusCircle(gc, xPix, midY);

                // Label
                drawText(gc, ac.getName(), xPix - 20, midY + 30);

                // Ligne vers centre du groupe pas principaux
                if (i != mainIndex) {
                    gc.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));
                    // Horizontal line at y 60 from the assembly to the group centre, then a drop
                    // to the top of the piece.
                    gc.drawLine(xPix, COTATION_ASSEMBLY_Y, (int) groupCenter, COTATION_ASSEMBLY_Y);
                    gc.drawLine(xPix, COTATION_ASSEMBLY_Y, xPix, baseY);

                    int textX = (int) ((xPix + groupCenter) / 2 - 20);
                    // This call draws the text without the transparency flag that drawText passes.
                    gc.drawText(String.valueOf(assemblySystem.getEntraxe()), textX, COTATION_TEXT_ASSEMBLY_Y);
                }
            }

            gc.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
            // Ligne de cotation du groupe
            gc.drawLine(cotationStart, COTATION_GROUP_Y, (int) groupCenter, COTATION_GROUP_Y);
            gc.drawLine(cotationStart, COTATION_GROUP_Y, cotationStart, baseY);
            gc.drawLine((int) groupCenter, COTATION_GROUP_Y, (int) groupCenter, baseY);

            // Label distance
            String textCotationGroup = "Auto";
            // A fixed distance under MULTIPLE32 shows the product as well. Distance 10 with
            // multiplier 32 reads "10.0 X 32.0 ( 320.0)". Auto distances read "Auto".
            if (!group.isDistanceAuto()) {
                if (AssemblySystemCalculMethod.MULTIPLE32.equals(this.assemblySystem.getCalculMethod())) {
                    textCotationGroup = group.getDistance() + " X " + assemblySystem.getMultiplier() + " ( "
                            + group.getDistance() * assemblySystem.getMultiplier() + ")";
                } else {
                    textCotationGroup = String.valueOf(group.getDistance());
                }
            }
            // The first group's span starts at the piece's left edge (cotationStart is baseX), so
            // it is labelled with Retrait 1 instead.
            if (g == 0)
                textCotationGroup = String.valueOf(assemblySystem.getRetrait1());
            drawText(gc, textCotationGroup, (int) ((cotationStart + groupCenter) / 2 - 20), COTATION_TEXT_GROUP_Y);

            // The next group's red dimension starts from this centre.
            cotationStart = (int) groupCenter;

            // Ligne continue pour le groupe
            gc.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
            // The underline extends 20 px beyond the first and last slot of the group.
            gc.drawLine(startX - 20, underlineGroupY, endX + 20, underlineGroupY);

            // Flèche centrée
            int groupMidX = (startX + endX) / 2;
            // The arrow points down from the underline to the bottom of the canvas, midway between
            // the outer slots.
            drawArrow(gc, groupMidX, underlineGroupY, DRAW_AREA_HEIGH);
        }

        gc.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));

        // Ligne de réference fin
        gc.drawLine(cotationStart, COTATION_GROUP_Y, baseX + scaledWidth, COTATION_GROUP_Y);
        gc.drawLine(baseX + scaledWidth, COTATION_GROUP_Y, baseX + scaledWidth, baseY);

        drawText(gc, String.valueOf(assemblySystem.getRetrait2()),
                (cotationStart + baseX + scaledWidth) / 2 - 20, COTATION_TEXT_GROUP_Y);

    }

    // Cercle avec croix
    private void drawPlusCircle(GC gc, int x, int y) {

        gc.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));

        // A cross with 4 px arms inside a circle 16 px across, both centred on (x, y).
        gc.drawLine(x - 4, y, x + 4, y);
        gc.drawLine(x, y - 4, x, y + 4);
        gc.drawOval(x - 8, y - 8, 16, 16);
    }

    // Texte sans fond à la position donnée
    private void drawText(GC gc, String text, int x, int y) {
        gc.drawText(text, x, y, true);
    }

    /**
     * Down-pointing arrow: a vertical stroke to endY plus two strokes starting 10 px to each side
     * and 10 px above, meeting at the tip.
     */
    private void drawArrow(GC gc, int xMid, int startY, int endY) {
        gc.drawLine(xMid, startY, xMid, endY);
        gc.drawLine(xMid - DRAW_AREA_ARROW_WIDTH, endY - DRAW_AREA_ARROW_WIDTH, xMid, endY);
        gc.drawLine(xMid + DRAW_AREA_ARROW_WIDTH, endY - DRAW_AREA_ARROW_WIDTH, xMid, endY);
    }

    /**
     * With false, the area is only emptied. In both cases the scrolled min size and the outer
     * layout are recomputed for the new content.
     */
    private void regenerateAssemblyContainers(boolean generateAssemblyContainers) {
        for (Control child : containerArea.getChildren()) {
            child.dispose();
        }
        // The maps are keyed by containers whose widgets were just disposed, so they are emptied
        // before createContainerUI fills them again.
        containersAssemblies.clear();
        containerslabels.clear();

        if (generateAssemblyContainers)
            generateAssemblyContainers();
        containerArea.pack(true);
        containerArea.layout(true,true );
        Point size = containerArea.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        root.setMinSize(size.x + 5, size.y + 5);
        // The outer container is laid out before root so the scrolled area gets its final bounds
        // first.
        container.layout(true, true);
        root.setContent(containerArea);

        root.layout(true, true);
        root.redraw();
    }

    /**
     * Order matters: the model is resized before any widget reads getGroups, positions are
     * computed before labels read them, and the rows are added in grid order.
     */
    public void generateAssemblyContainers() {
        int groupCount = assemblySystem.getNumberOfGroups();
        int assembliesPerGroup = assemblySystem.getAssembliesPerGroup();

        // One equal-width column per group; the positions row and the canvas span all of them.
        GridLayout layout = new GridLayout(groupCount, true);
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        containerArea.setLayout(layout);

        // Brings the model's groups and their containers to the spinner counts, so the loops below
        // and createPositionsGroup see the new structure.
        AssemblySystemController.updateAssemblyContainerGroups(groupCount, assembliesPerGroup, assemblySystem);

        AssemblySystemController.updateAssembliesContainers(assembliesPerGroup, assemblySystem);

        // No position labels exist yet, so this only computes positions, and the canvas refresh is
        // skipped. The labels built below read the computed values when they are created.
        updateContainersPositions();

        createPositionsGroup(containerArea);

        createDrawingCanvas(containerArea);

        // Each model group becomes one column holding a framed block per container.
        for (AssemblyContainerGroup containerGroup : assemblySystem.getGroups()) {
            Composite group = new Composite(containerArea, SWT.NONE);
            group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
            group.setLayout(new GridLayout(1, false));

            for (AssemblyContainer container : containerGroup.getAssemblies()) {
                createContainerUI(group, container);
            }
        }

    }

    /**
     * Framed block for one container: its name, its position and an assembly combo. The label and
     * combo are registered so the update methods can reach them.
     */
    private void createContainerUI(Composite parent, AssemblyContainer container) {

        Group group = new Group(parent, SWT.NONE);
        GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
        data.minimumWidth = 200;
        group.setLayoutData(data);
        group.setLayout(new GridLayout(2, false));
        group.setText(container.getName());

        // Position

        new Label(group, SWT.WRAP).setText("Position (X, Y, Z):");
        Label posLabel = new Label(group, SWT.WRAP);
        posLabel.setText(AssemblySystemController.getContainerPositionLabel(container));

        // Assembly combo
        AssemblyComboSelect combo = new AssemblyComboSelect(group, SWT.NONE);
        combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        ComboViewer viewer = combo.getComboViewer();
        // The stored assembly is selected before the listener is added, so building the block does
        // not reset the container's Y.
        if (container.getAssembly() != null) {
            viewer.setSelection(new StructuredSelection(container.getAssembly()));
        }

        // Choosing an assembly sets it on the container and resets the Y expression to that
        // assembly's default Y, then refreshes the label. Any other selection clears the assembly
        // and leaves the position text as it was.
        viewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {

                Object selection = viewer.getStructuredSelection().getFirstElement();
                if (selection != null && selection instanceof Assembly) {
                    container.setAssembly((Assembly) selection);
                    container.getPosition().getY().setExpression(((Assembly) selection).getDefaultPosY());
                    posLabel.setText(AssemblySystemController.getContainerPositionLabel(container));
                } else {
                    container.setAssembly(null);
                }
            }
        });

        containersAssemblies.put(container, viewer);
        containerslabels.put(container, posLabel);
    }

    /**
     * Reapplies the main and secondary assemblies to every container, replacing any choice made in
     * a container's own combo.
     */
    private void updateContainersAssemblies() {
        Assembly mainAssembly = assemblySystem.getMainAssembly();
        Assembly secondaryAssembly = assemblySystem.getSecondaryAssembly();

        for (AssemblyContainerGroup group : assemblySystem.getGroups()) {
            for (int a = 0; a < group.getAssemblies().size(); a++) {
                AssemblyContainer container = group.getAssemblies().get(a);
                // With 2 per group, slot 0 is main and slot 1 secondary. With 3 or more, slot 1 is
                // main and slots 0, 2 and so on are secondary.
                boolean ismain = (assemblySystem.getAssembliesPerGroup() < 3 && a == 0)
                        || (assemblySystem.getAssembliesPerGroup() >= 3 && a == 1);
                
                container.setAssembly(ismain ? mainAssembly : secondaryAssembly);
                
                ComboViewer viewer = containersAssemblies.get(container);
                if (viewer != null) {
                    // With no assembly, the first entry of the viewer's input is shown; the cast
                    // requires the combo input to be a List.
                    StructuredSelection selection = new StructuredSelection(
                            container.getAssembly() != null ? container.getAssembly()
                                    : ((List) viewer.getInput()).get(0));
                    // JFace notifies selection listeners on setSelection, so the container's
                    // listener from createContainerUI runs. An Assembly selection is written back
                    // with its default Y; any other selection clears the assembly.
                    viewer.setSelection(selection);
                    viewer.refresh();
                }
            }
        }
    }

    /**
     * Recomputes every container position in the model first, then shows the results and repaints
     * the sketch.
     */
    private void updateContainersPositions() {
        AssemblySystemController.calculateAssembliesContainersPositions(assemblySystem);
        // Containers without a label, as during generateAssemblyContainers, are skipped.
        for (AssemblyContainer container : assemblySystem.getAssemblies()) {
            Label posLabel = containerslabels.get(container);
            if (posLabel != null) {
                posLabel.setText(String.format("(%s, %s, %s)", container.getPosition().getX().getExpression(),
                        container.getPosition().getY().getExpression(), container.getPosition().getZ().getExpression()));
                // The text width can change, so the label asks its parents to lay out again.
                posLabel.requestLayout();
            }
        }
        refreshDrawingCanvas();
    }

    @Override
    public boolean check() {
        String name = txtName.getText().trim();
        String minStr = txtMinRange.getText().trim();
        String maxStr = txtMaxRange.getText().trim();

        // Name, range, spacing and multiplier are checked. The other fields were already written to
        // assemblySystem by their listeners.
        if (name.isEmpty()) {
            errorMessage = "Name cannot be empty.";
            return false;
        }

        // The listeners write spacing and multiplier only while their text is a number.
        try {
            // Only validated here, because their listeners have already stored the last valid
            // values. parseDouble ignores leading and trailing whitespace, so untrimmed text
            // passes.
            Double.parseDouble(entraxeText.getText());
            Double.parseDouble(multiplierText.getText());
        } catch (NumberFormatException e) {
            errorMessage = "Spacing and multiplier must be valid numbers.";
            return false;
        }

        double min, max;
        try {
            min = Double.parseDouble(minStr);
            max = Double.parseDouble(maxStr);
        } catch (NumberFormatException e) {
            errorMessage = "Min and Max must be valid numbers.";
            return false;
        }

        // Equal values are rejected too: min 500 with max 500 fails.
        if (min >= max) {
            errorMessage = "Min must be less than Max.";
            return false;
        }

        // The name is written only here, not by a listener. Min and max are written again so the
        // model matches the text accepted.
        assemblySystem.setName(name);
        assemblySystem.setMinRange(min);
        assemblySystem.setMaxRange(max);

        return true;
    }

    @Override
    public boolean terminer() {
        if (!super.terminer()) {
            return false;
        }
        if (!check()) {
            return false;
        }
        ResourceManagers.getIntance().saveApplication();
        finish();

        return true;
    }

    /**
     * The listeners write into assemblySystem on every edit, so the values it had on opening are
     * put back, the copied groups and containers in place of the edited ones.
     */
    @Override
    protected void cancel() {
        // Covers inherited features as well, so every feature of assemblySystem takes the
        // snapshot's value.
        for (EStructuralFeature feature : assemblySystem.eClass().getEAllStructuralFeatures()) {
            Object value = original.eGet(feature);
            // Many-valued features get a new list built from the snapshot. If a feature is a
            // containment, eSet moves its objects out of original's list, and the separate list
            // keeps that move apart from the list being read.
            assemblySystem.eSet(feature, feature.isMany() ? new ArrayList<>((List<?>) value) : value);
        }
    }
}
