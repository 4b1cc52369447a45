package dressing.handlers;

import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.model.ModelProvider;
import dressing.model.ProjectManager;
import dressing.ui.ZaldaLixMessageDialog;
import dressing.ui.palette.MechanicDesignFactory;
import dressing.ui.palette.PaletteItem;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

import com.badlogic.gdx.Gdx;

import melrorio.Commun.AbstractScreen;
import melrorio.object3d.ModeledObject;
import melrorio.object3d.WorldObject;
import melrorio.object3d.WorldObjectFactory;
import melrorio.scenes.Scene;

import param.MechanicDesign;

/**
 * Handler of dressing.command.addMechanicDesign: puts the palette item selected in the palette
 * into the current kitchen, at the centre of the scene.
 */
public class AddMechanicDesignHandler {

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PaletteItem item, Shell shell) {
		if (item == null)
			return;
		try {
			addToKitchen(item, null);
		} catch (Exception e) {
			e.printStackTrace();
			ZaldaLixMessageDialog.openMessage(MessageDialog.ERROR, shell, "Erreur", "Le design n'a pas pu être ajouté: " + e.getMessage());
		}
	}

	/** Designs are added to the current kitchen, like the imported ones. */
	@CanExecute
	public boolean check() {
		return ProjectManager.getManager().getCurrentKitchen() != null;
	}

	/**
	 * A design, design instance or option of the item is copied, built and added to the kitchen
	 * and to the project's dressings; a 3D model is cloned. Its 3D object is then made and
	 * dropped into the scene on the libGDX thread, at the point of the scene's canvas (its
	 * centre when null).
	 */
	public static void addToKitchen(PaletteItem item, Point point) throws Exception {
		Object data = item.getData();
		DesignObject3D designObject = null;
		ModeledObject model = null;
		if (data instanceof ModeledObject) {
			model = ModelProvider.getModeledObjectById(((ModeledObject) data).getUuid());
			if (model == null)
				return;
		} else {
			MechanicDesign design = MechanicDesignFactory.createCopy(data);
			if (design == null)
				return;
			designObject = MechanicDesignCreator.getInstance().constructObject(design, MechanicDesignCreator.create);
			ProjectManager.getManager().getCurrentKitchen().addElement(designObject);
			ProjectManager.getManager().getCurrentProject().getProject().getDressings().add(design);
		}
		DesignObject3D built = designObject;
		WorldObject clone = model;
		Gdx.app.postRunnable(() -> {
			WorldObject object = built != null ? WorldObjectFactory.getFactory().createObjectFromDefinition(built) : clone;
			float x = point != null ? point.x : Gdx.graphics.getWidth() / 2;
			float y = point != null ? point.y : Gdx.graphics.getHeight() / 2;
			((AbstractScreen) Scene.game.getScreen()).getController().dropActor(object, x, y);
		});
	}
}
