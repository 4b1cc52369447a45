/*
 * Progress monitor dialog that takes its window title from a constructor argument or a default,
 * sets a plugin icon on the shell after creation, and relabels the cancel button. setCancelable
 * also hides the cancel button when cancelling is turned off, in addition to disabling it.
 */
package dressing.ui.util;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;

/*
 * La class qui etend ProgressMonitorDialog
 * pour la change des icones et la titre etc par
 * la redefinition de methode
 * 
 */
public class ZaldalixProgressMonitorDialog extends ProgressMonitorDialog {
	
	private String title="Information sur la progression";

	public ZaldalixProgressMonitorDialog(Shell parent, String title) {
		super(parent);
		this.title=title;
	}


	public ZaldalixProgressMonitorDialog(Shell parent) {
		super(parent);
		
	}
	
	public void create() {
		
		super.create();
		// The icon is set after super.create() because the shell exists only from then on.
		getShell().setImage(ResourceManager.getPluginImage("Dressing", "icons/zaldalixICon32.jpg"));
	}
	
	
	
	
	
	
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		
	}

	
	protected void createCancelButton(Composite parent) {
		super.createCancelButton(parent);
		getButton(IDialogConstants.CANCEL_ID).setText("Annuler");
	}


	public void setCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
		// The cancel button is absent until the button bar is built, so this guard lets
		// setCancelable be called before create.
		if(cancel !=null && !cancel.isDisposed()){
			cancel.setEnabled(cancelable);
			cancel.setVisible(cancelable);
		}
		}
	
	
	
	
	public Button getButton(int id) {
		return super.getButton(id);
	}
	
	@Override
	protected Button getOKButton() {
		return super.getOKButton();
	}
	
	
	
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// configureShell runs during create, after the constructor has stored the title, so the
		// title passed in is the one shown.
		shell.setText(title);
		
	}
	
	

}
