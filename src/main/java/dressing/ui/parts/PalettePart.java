package dressing.ui.parts;

import dressing.config.persistence.ResourceManagers;
import dressing.events.EventDriver;
import dressing.ui.DesignOptionsArticles.DesignOptionAccesoiresComposite;
import dressing.ui.palette.DesignPreviewGenerator;
import dressing.ui.palette.FolderNavigationComposite;
import dressing.ui.palette.PaletteDragService;
import dressing.ui.palette.PaletteGroup;
import dressing.ui.palette.PaletteItem;
import dressing.ui.palette.PaletteProvider;
import dressing.ui.util.CompositeEditorWindow;
import dressing.ui.util.ImageLoaderCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

import melrorio.scenes.SceneEvent;

import param.Option;

/**
 * The palette: the breadcrumb bar of PaletteProvider's tree over the groups and items of the
 * current group, each with its image and name. A double-click opens a group, or runs an item's
 * command on it (the item is the part's selection); items are dragged onto the scene. The menu of
 * an option opens its accessories. Previews rendered later and a new set of 3D models show at once.
 */
public class PalettePart {
	private static final int IMAGE_SIZE = 48;

	@Inject
	private ESelectionService selectionService;
	@Inject
	private ECommandService commandService;
	@Inject
	private EHandlerService handlerService;

	private FolderNavigationComposite navigation;
	private ScrolledComposite scrolled;
	private final Map<String, Image> images = new HashMap<String, Image>();

	@PostConstruct
	public void createControls(Composite parent) {
		parent.setLayout(new GridLayout());
		PaletteGroup root = PaletteProvider.getInstance().getPaletteRoot();
		navigation = new FolderNavigationComposite(parent, SWT.NONE, root);
		navigation.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		navigation.addPaletteGroupSelectionListener(this::showGroup);
		scrolled = new ScrolledComposite(parent, SWT.V_SCROLL);
		scrolled.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		showGroup(root);
		DesignPreviewGenerator.getInstance().addPreviewListener(this::previewGenerated);
		EventDriver.getDriver().registerSubscription(SceneEvent.UPDATE_DATAMODEL.name(),
				event -> parent.getDisplay().asyncExec(() -> showGroup(navigation.getCurrentGroup())));
	}

	/** Lists the child groups, then the items, of the group. */
	public void showGroup(PaletteGroup group) {
		if (scrolled.isDisposed())
			return;
		if (scrolled.getContent() != null)
			scrolled.getContent().dispose();
		Composite content = new Composite(scrolled, SWT.NONE);
		RowLayout layout = new RowLayout(SWT.VERTICAL);
		layout.fill = true;
		content.setLayout(layout);
		for (PaletteGroup child : group.getPalettegroupes()) {
			entry(content, child).addListener(SWT.MouseDoubleClick, event -> {
				navigation.setCurrentGroup(child);
				showGroup(child);
			});
		}
		for (PaletteItem item : group.getPaletteitems()) {
			CLabel label = entry(content, item);
			PaletteDragService.attach(label, item);
			label.addListener(SWT.MouseDown, event -> selectionService.setSelection(item));
			label.addListener(SWT.MouseDoubleClick, event -> execute(item));
			if (item.getData() instanceof Option option) {
				label.setMenu(new Menu(label));
				MenuItem accessoires = new MenuItem(label.getMenu(), SWT.PUSH);
				accessoires.setText("Accessoires de l'option\u2026");
				accessoires.addListener(SWT.Selection, event -> openAccessoires(label.getShell(), option));
			}
		}
		scrolled.setContent(content);
		scrolled.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// the bar has been rebuilt for the group
		navigation.requestLayout();
	}

	/**
	 * The accessories and hardware that the option gives the designs placed with it; its library
	 * file is saved on "Terminer", and "Annuler" puts back what it had.
	 */
	public static void openAccessoires(Shell shell, Option option) {
		Option before = EcoreUtil.copy(option);
		new CompositeEditorWindow(shell, "Accessoires : " + option.getLabel(),
				parent -> new DesignOptionAccesoiresComposite(parent, option, SWT.NONE), () -> {
					try {
						option.eResource().save(ResourceManagers.saveOptions);
						return null;
					} catch (IOException e) {
						return e.getMessage();
					}
				}) {
			@Override
			protected void cancel() {
				option.setAccessoires(before.getAccessoires());
				option.setInstanceAccessoires(before.getInstanceAccessoires());
				option.setQuincailleries(before.getQuincailleries());
				option.setInstanceQuincailleries(before.getInstanceQuincailleries());
			}
		}.open();
	}

	private CLabel entry(Composite content, PaletteItem item) {
		CLabel label = new CLabel(content, SWT.NONE);
		label.setText(item.getName() != null ? item.getName() : "");
		label.setToolTipText(label.getText());
		label.setImage(image(item.getImage()));
		return label;
	}

	private Image image(String path) {
		if (path == null)
			return null;
		return images.computeIfAbsent(path, key -> {
			Image image = ImageLoaderCache.createImageFromPathOrUrl(key);
			return image == null ? null : ImageLoaderCache.getInstance().resizeImage(image, IMAGE_SIZE, IMAGE_SIZE);
		});
	}

	/** Runs the item's command with the item selected. */
	private void execute(PaletteItem item) {
		selectionService.setSelection(item);
		ParameterizedCommand command = commandService.createCommand(item.getCmd(), null);
		if (command != null && handlerService.canExecute(command))
			handlerService.executeHandler(command);
	}

	/** The entries of that library object take the new preview. */
	private void previewGenerated(Object data, String path) {
		boolean shown = false;
		PaletteGroup current = navigation.getCurrentGroup();
		for (PaletteItem item : items(PaletteProvider.getInstance().getPaletteRoot())) {
			if (item.getData() == data) {
				item.setImage(path);
				shown |= item.getParent() == current;
			}
		}
		if (shown)
			showGroup(current);
	}

	private static java.util.List<PaletteItem> items(PaletteGroup group) {
		java.util.List<PaletteItem> items = new java.util.ArrayList<PaletteItem>(group.getPaletteitems());
		for (PaletteGroup child : group.getPalettegroupes()) {
			items.add(child);
			items.addAll(items(child));
		}
		return items;
	}

	@PreDestroy
	public void dispose() {
		PaletteProvider.getInstance().dispose();
		for (Image image : images.values())
			if (image != null)
				image.dispose();
	}
}
