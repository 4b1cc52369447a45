/*
 * Lists the image files of the workspace icon folder in a sorted table, each with a 32-pixel
 * preview, and lets the user pick a replacement image for the selected icon. A choice is only kept
 * in memory and shown beside the icon name. When terminer runs and the base class accepts the
 * close, each chosen file is copied over its icon. Previews are cached by path and disposed with
 * the client area.
 */
package dressing.config.ui;

import dressing.config.WorkspaceConfiguration;
import dressing.ui.util.EditorWindow;
import dressing.ui.util.ImageLoaderCache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The icons of the workspace icon folder, which the palette and the navigation read. An icon may be
 * replaced by another image file; the files are copied over the icons on "Terminer".
 */
public class IconSettingWindow extends EditorWindow {

	/**
	 * Side in pixels of the square previews that the label provider draws.
	 */
	private static final int SIZE = 32;
	/** Icon file name to the image chosen to replace it. */
	private final Map<String, String> replacements = new LinkedHashMap<>();
	/**
	 * Previews keyed by file path, so an icon and its replacement each load once; a path that does
	 * not load is not stored and is tried again at the next refresh.
	 */
	private final Map<String, Image> images = new HashMap<>();
	private TableViewer viewer;

	public IconSettingWindow(Shell parentShell) {
		super(parentShell, 1);
		setTitle("Icônes");
	}

	@Override
	protected Composite createClientArea(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(2, false));
		viewer = new TableViewer(area, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 320;
		data.heightHint = 260;
		viewer.getTable().setLayoutData(data);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public Image getImage(Object element) {
				String path = replacements.getOrDefault(element, new File(WorkspaceConfiguration.getIconsPath(), (String) element).getPath());
				return images.computeIfAbsent(path, key -> {
					Image image = ImageLoaderCache.createImageFromPathOrUrl(key);
					return image == null ? null : ImageLoaderCache.getInstance().resizeImage(image, SIZE, SIZE);
				});
			}

			@Override
			public String getText(Object element) {
				return element + (replacements.containsKey(element) ? "  ← " + replacements.get(element) : "");
			}
		});
		// Only the names that the image check accepts are listed, and sorting gives them a fixed
		// order whatever order the folder returns.
		String[] icons = new File(WorkspaceConfiguration.getIconsPath())
				.list((folder, name) -> ImageLoaderCache.isValidImagePath(new File(folder, name).getPath()));
		Arrays.sort(icons);
		viewer.setInput(icons);
		Button replace = new Button(area, SWT.PUSH);
		replace.setText("Remplacer...");
		replace.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		replace.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// replace reads the table selection, so the choice is refused before the file
				// dialog opens when no icon is selected.
				if (viewer.getStructuredSelection().isEmpty()) {
					showError("Choisissez l'icône à remplacer.");
					return;
				}
				FileDialog dialog = new FileDialog(shell, SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.png;*.jpg;*.jpeg;*.gif;*.bmp", "*.*" });
				String path = dialog.open();
				if (path != null)
					replace(path);
			}
		});
		// The cached previews are SWT images, which are not released until disposed, so they go
		// with the area that shows them.
		area.addDisposeListener(e -> images.values().forEach(Image::dispose));
		return area;
	}

	/** Chooses the image that will replace the selected icon. */
	public boolean replace(String path) {
		if (!ImageLoaderCache.isValidImagePath(path)) {
			showError(new File(path).getName() + " n'est pas une image.");
			return false;
		}
		// Clears a message left by an earlier refused choice.
		showError("");
		// Choosing again for the same icon overwrites the earlier path: picking a.png and then
		// b.png for x.png leaves only b.png to copy.
		replacements.put((String) viewer.getStructuredSelection().getFirstElement(), path);
		viewer.refresh();
		return true;
	}

	@Override
	public boolean terminer() {
		// The base class decides first, and nothing is copied when it refuses.
		if (!super.terminer())
			return false;
		try {
			// Files are copied in the order in which icons first got a replacement; an IOException
			// stops the loop, keeps the copies already made and leaves the window open with the
			// message.
			for (Map.Entry<String, String> replacement : replacements.entrySet())
				Files.copy(new File(replacement.getValue()).toPath(), new File(WorkspaceConfiguration.getIconsPath(),
						replacement.getKey()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			showError(e.getMessage());
			return false;
		}
		finish();
		return true;
	}
}
