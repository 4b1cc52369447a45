package dressing.ui.palette;

import dressing.config.WorkspaceConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * FolderNavigationComposite is a custom composite displaying the navigation hierarchy 
 * of elements, similar to a file explorer.
 */
public class FolderNavigationComposite extends Composite {

	/** The currently selected element */
	private PaletteGroup currentGroup;

	/** The popup shell used to display the child elements */
	private Shell popup;
	
	/** The current Group selected in the popup (if exist and visible, null otherwise) */
	private PaletteGroup popupGroup;

	// Icons for the elements
	private final Image arrowDown;
	private final Image arrowRight;
	private final Image homeIcon;

	/** List of selection event listeners */
	private final List<PaletteGroupSelectionListener> selectionListeners = new ArrayList<>();

	/** Auto-close Listener */
	private Listener popupAutoCloseListener;

	// Listener operations flags.
	private boolean ignoreNextShellDeactivate = false;

	private boolean shellDeactivateflag = false;

	private List<Button> arrowButtons = new ArrayList<>();

	/**
	 * A null initialGroup is allowed and leaves the bar empty, because createGroupButtons returns
	 * at once on null.
	 */
	public FolderNavigationComposite(final Composite parent, final int style,  PaletteGroup initialGroup) {
		super(parent, style);

		this.currentGroup = initialGroup;

		final RowLayout rL = new RowLayout(SWT.HORIZONTAL);
		rL.marginBottom = 0;
		rL.marginLeft = 0;
		rL.marginRight = 0;
		rL.marginTop = 0;
		rL.marginHeight = 0;
		rL.marginWidth = 0;
		this.setLayout(rL);

		this.arrowDown =  ResourceManager.getImage(WorkspaceConfiguration.ICONS+"/down-arrow_24.png");
		this.arrowRight =  ResourceManager.getImage(WorkspaceConfiguration.ICONS+"/right-arrow_24.png");
		this.homeIcon =  ResourceManager.getImage(WorkspaceConfiguration.ICONS+"/house-24.png");

		rebuildNavigation();

		// Set listeners
		final Shell shell = getShell();
		final Listener close = e -> closePopup();
		shell.addListener(SWT.Resize, close); // Close on resize
		shell.addListener(SWT.Move, close);   // Close on move
		// From the first arrow click on, losing shell focus also arms ignoreNextShellDeactivate,
		// so the next arrow click only closes the popup and resets the icon instead of reopening
		// it.
		final Listener focusOut = e -> {
			closePopup();
			if (shellDeactivateflag)
				ignoreNextShellDeactivate = true;
		};
		shell.addListener(SWT.FocusOut, focusOut);  // Close when the shell loses focus
		// The bar may go before its shell: its popup, display filter and shell listeners go with it.
		addListener(SWT.Dispose, e -> {
			closePopup();
			shell.removeListener(SWT.Resize, close);
			shell.removeListener(SWT.Move, close);
			shell.removeListener(SWT.FocusOut, focusOut);
		});
	}

	private void rebuildNavigation() {

		// This also clears arrowButtons, so closePopup never iterates buttons from an earlier
		// build.
		disposeChildren();

		createGroupButtons(currentGroup);

		// Recalculate layout
		layout(true, true);
		getParent().requestLayout();
		pack();
	}

	/**
	 * Create buttons for the specified group recursively
	 */
	private void createGroupButtons(final PaletteGroup group) {

		if (group == null) return;

		// Recursively add parent's group
		if (group.getParent() != null) 
			createGroupButtons(group.getParent());

		// Create group name button
		final Button groupButton = new Button(this,SWT.PUSH);
		groupButton.setText(resolveGroupName(group));

		groupButton.addListener(SWT.Selection, e -> updateNavigation(group));

		groupButton.setFont(SWTResourceManager.getFont("Segoe UI", 10, SWT.BOLD));

		// If this is root Group :
		if (group.getParent() == null)
		{ 
			groupButton.setImage(homeIcon);
			groupButton.setSize(24,24);
		}


		// Create arrow button
		if (group != currentGroup) {
			final Button arrowButton = new Button(this, SWT.PUSH);
			arrowButton.setImage(arrowRight);
			arrowButton.setSize(24, 24);

			arrowButton.addListener(SWT.Selection, e -> {

				// The click acts as a close toggle when this group's popup is already open or a
				// focus loss has just closed it; either way both flags are updated afterwards.
				if (isPopupVisibleFor(group) || ignoreNextShellDeactivate)
				{
					closePopup();
					arrowButton.setImage(arrowRight);
				}
				else
				{
					showChildGroups(group, arrowButton);
					// This must come after showChildGroups, which calls closePopup and so resets
					// every arrow to arrowRight.
					arrowButton.setImage(arrowDown);
				}
				ignoreNextShellDeactivate = false;
				shellDeactivateflag = true;
			});

			arrowButtons.add(arrowButton);
		}
	}

	/**
	 * Show child groups for the specified group in a popup
	 */
	private void showChildGroups(final PaletteGroup group, final Button anchor) {

		this.closePopup();
		this.popupGroup = group;
		this.popup = new Shell(getShell(), SWT.ON_TOP | SWT.NO_TRIM);
		this.popup.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		// The scrolled area fills the popup, so a list taller than the popup scrolls.
		this.popup.setLayout(new FillLayout());

		// Initial position under the arrow
		final Point displayLocation = anchor.toDisplay(0, anchor.getSize().y);
		popup.setLocation(displayLocation.x, displayLocation.y + 5);

		// ScrolledComposite
		final ScrolledComposite scrolled = new ScrolledComposite(popup, SWT.V_SCROLL);
		scrolled.setExpandHorizontal(true);

		final Composite content = new Composite(scrolled, SWT.NONE);
		content.setLayout (new RowLayout(SWT.VERTICAL));

		content.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		// Groups buttons
		final List<PaletteGroup> children = group.getPalettegroupes();
		if (children != null) 
		{
			for (final PaletteGroup child : children) {

				final Button btn = new Button(content, SWT.PUSH);
				btn.setText(resolveGroupName(child));
				btn.addListener(SWT.Selection, e -> updateNavigation(child));
			}
		}

		// Set the content size
		content.pack();
		scrolled.setContent(content);
		scrolled.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// Calculate the size of the ScrolledComposite
		final Point scrolledSize = scrolled.computeSize(SWT.DEFAULT, SWT.DEFAULT);

		// Compact the popup
		popup.pack();
		// The height is capped at 600 px and longer lists scroll. For example, a 900 px list gets
		// a 600 px popup with a scrollbar.
		popup.setSize(scrolledSize.x, Math.min(scrolledSize.y, 600));
		// Clamping reads popup.getSize, so it must run after the final size is set.
		clampPopupLocation(anchor);

		// Display
		popup.open();
		// Installed after open because installPopupAutoClose returns early while the popup is not
		// visible.
		installPopupAutoClose();

	}

	/**
	 * Adjust the location of the popup keeping it inside the parent shell
	 */
	private void clampPopupLocation(Button anchor) {

		Shell parentShell = this.getShell();

		// Initial position under the arrow
		final Point anchorDisplay = anchor.toDisplay(0, anchor.getSize().y + 5);
		final Point popupSize = popup.getSize();
		final Point shellOrigin = parentShell.toDisplay(0, 0);
		final Point shellSize = parentShell.getSize();

		int x = anchorDisplay.x;
		int y = anchorDisplay.y;

		final int shellRight = shellOrigin.x + shellSize.x;
		final int shellBottom = shellOrigin.y + shellSize.y;

		// Clamp on the right edge if necessary
		if (x + popupSize.x > shellRight) {
			x = shellRight - popupSize.x;
		}

		// On the left edge if necessary
		if (x < shellOrigin.x) {
			x = shellOrigin.x;
		}

		// On the bottom edge if necessary
		if (y + popupSize.y > shellBottom) {
			y = shellBottom - popupSize.y;
		}

		// On the top edge if necessary
		if (y < shellOrigin.y) {
			y = shellOrigin.y;
		}

		popup.setLocation(x, y);
	}

	private void installPopupAutoClose() {

		if (popup == null || popup.isDisposed() || !popup.isVisible())
			return;

		final Display display = getDisplay();

		popupAutoCloseListener = event -> {

			if (popup == null || popup.isDisposed())
				return;

			if (event.type == SWT.MouseDown && !isEventInside(event, popup) && !isEventInside(event, this))
			{
				closePopup();
			}
		};

		// The display filter sees every MouseDown in the application. Clicks inside the popup or
		// this bar are ignored here so that arrow clicks toggle through their own listener.
		// closePopup removes the filter.
		display.addFilter(SWT.MouseDown, popupAutoCloseListener);

	}

	/**
	 * Check if the event location is inside the specified control
	 */
	private boolean isEventInside(final Event event, final Composite control) {

		Point displayPoint = new Point(event.x, event.y);
		// Event coordinates are relative to the widget that received the event, so they are
		// converted to display coordinates first. Both edges count as inside.
		displayPoint = ((Control)event.widget).toDisplay(displayPoint);

		final Point controlOrigin = control.toDisplay(0, 0);
		final Point size = control.getSize();

		return displayPoint.x >= controlOrigin.x && displayPoint.x <= controlOrigin.x + size.x
				&& displayPoint.y >= controlOrigin.y && displayPoint.y <= controlOrigin.y + size.y;
	}

	/** Return the current group selected */
	public PaletteGroup getCurrentGroup() {
		return this.currentGroup;
	}

	/** Set the current group selected */
	public void setCurrentGroup(final PaletteGroup group) {
		// Unlike updateNavigation, this does not notify selection listeners. Setting the same
		// group does nothing.
		if (group != this.currentGroup) {
			this.currentGroup = group;
			closePopup();
			rebuildNavigation();
		}
	}

	/**
	 * Update navigation when an element is selected
	 */
	private void updateNavigation(final PaletteGroup group) {
		if (group != currentGroup) {
			this.currentGroup = group;
			closePopup();
			rebuildNavigation();
			// Listeners are notified after the bar has been rebuilt for the new group.
			fireGroupSelected(group);
		}
	}

	/** Close the popup */
	private void closePopup() {
		if (this.popup != null && !this.popup.isDisposed()) 
		{
			this.popup.dispose();
		}
		this.popup = null;
		this.popupGroup = null;

		// Reset popup listeners
		if (this.popupAutoCloseListener != null) {
			getDisplay().removeFilter(SWT.MouseDown, popupAutoCloseListener);
			popupAutoCloseListener = null;
		}
		this.arrowButtons.forEach( b ->
		{
			if (b!= null && !b.isDisposed())
				b.setImage(arrowRight);
		});
	}

	/**
	 * Check if the specified group is currently displayed in the popup
	 */
	private boolean isPopupVisibleFor(PaletteGroup group) {
		if (this.popup != null && !popup.isDisposed() && this.popupGroup != null && this.popupGroup ==group)
			return true;
		else
			return false;
	}

	/** Dispose all children of this composite */
	private void disposeChildren() {
		for (final Control child : getChildren()) {
			child.dispose();
		}
		this.arrowButtons.clear();	
	}

	/** Get the group name to be displayed */
	private String resolveGroupName(final PaletteGroup group) {
		// A null name is shown as an empty label.
		return group.getName()!= null ? group.getName() : "";
	}

	/** Add a palette group selection listener */
	public void addPaletteGroupSelectionListener(final PaletteGroupSelectionListener listener) {
		// Null listeners and listeners already registered (by equals) are ignored.
		if (listener != null && !selectionListeners.contains(listener)) {
			selectionListeners.add(listener);
		}
	}

	/** Remove all listeners */
	private void removeAllListeners() {
		selectionListeners.clear();
	}

	/** Notify the listeners that a group has been selected */
	private void fireGroupSelected(final PaletteGroup group) {
		for (final PaletteGroupSelectionListener listener : selectionListeners) {
			listener.groupSelected(group);
		}
	}

	@Override
	public void dispose() {
		removeAllListeners();

		// Dispose the popup if it exists and is not already disposed
		if (this.popup != null && !this.popup.isDisposed()) {
			this.popup.dispose();
		}

		super.dispose();
	}

	/** Main method to test the custom component */
	public static void main(final String[] args) {
		final Display display = new Display();
		final Shell shell = new Shell(display);
		shell.setText("Navigation palette");
		shell.setSize(800, 600);
		shell.setLayout(new FillLayout());  // Utiliser FillLayout ici

		final PaletteGroup root = PaletteProvider.getInstance().getPaletteRoot();

		new FolderNavigationComposite(shell, SWT.NONE, root);

		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

}
