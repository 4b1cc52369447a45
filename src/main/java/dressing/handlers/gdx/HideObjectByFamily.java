/*
 * Command handler that flips one display or freeze setting of the shared ActionProcessor, chosen
 * by the view-mode object-type command parameter. It is enabled only while a kitchen is loaded.
 */
package dressing.handlers.gdx;

import dressing.model.ProjectManager;

import melrorio.Commun.ActionProcessor;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class HideObjectByFamily {
	
	
	@Execute
	public void execute(ParameterizedCommand command) {
		// When the parameter is missing, nothing happens. The value is read from the map twice:
		// once for this check and once for the switch.
		if(command.getParameterMap().get("dressing.commandparameter.view.mode.object.type")!=null) {
			String type = (String) command.getParameterMap().get("dressing.commandparameter.view.mode.object.type");
			
			// A value that matches no case is silently ignored. Show flags are toggled by writing
			// back the negation of the current getter, so isShowTop() true becomes
			// setShowTop(false). The freeze, facade, hide and show-hidden cases call the
			// processor's own methods instead.
			switch(type) {
			case "haut":
				ActionProcessor.getProcessor().setShowTop(!ActionProcessor.getProcessor().isShowTop());
				break;
			case "bas":
				ActionProcessor.getProcessor().setShowBottom(!ActionProcessor.getProcessor().isShowBottom());
				break;
			case "InnerQuotations":
				ActionProcessor.getProcessor().setShowInnerQuotations(!ActionProcessor.getProcessor().isShowInnerQuotations());
				break;
			case "OuterQuotations":
				ActionProcessor.getProcessor().setShowOuterQuotations(!ActionProcessor.getProcessor().isShowOuterQuotations());
				break;
			case "freezeHaut":
				ActionProcessor.getProcessor().toggleFreezeTop();
				break;
			case "freezeBas":
				ActionProcessor.getProcessor().toggleFreezeBottom();
				break;
			case "selected":
				ActionProcessor.getProcessor().hideSelected();
				break;
			case "showhidden":
				ActionProcessor.getProcessor().showHiddenElements();
				break;
			case "HideFacades":
				ActionProcessor.getProcessor().toggleShowFacades();
				break;
			case "colonne":
				ActionProcessor.getProcessor().setShowColonne(!ActionProcessor.getProcessor().isShowColonne());
				break;
			case "freezeColonne":
				ActionProcessor.getProcessor().toggleFreezeColonne();
				break;
			}
		}
	}
	
	@CanExecute
	public boolean check() {
		//TODO check if project is loaded and the current view is 3d view
		if(ProjectManager.getManager().getCurrentKitchen() == null)
			return false;
			
		return true;
	}
}
