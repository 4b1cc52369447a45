package dressing.model.persistence.dpos;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModel;

import dressing.model.DesignObject3D;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;

import melrorio.object3d.DoorHandle;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObjectFactory;

import java.util.HashMap;
import java.util.UUID;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Persisted form of a kitchen element: the id of its design among the dressings of the project, its
 * transform (a translation to its centre and a scale of its size, metres), the handle of each
 * facade and the model chosen for a facade. get() needs the project open, with its designs built in
 * the kitchen, and runs on the libGDX thread; it gives null when the design is not in the kitchen.
 */
public class KitchenElementDPO implements DPO<KitchenElement> {

	private static final long serialVersionUID = 1L;

	private String design;
	private Matrix4 transform;
	private HashMap<String, DoorHandle> doorHandles;
	private HashMap<UUID, ParametricModel> facadeModels;

	public KitchenElementDPO() {
	}

	@Override
	public DPO<KitchenElement> from(KitchenElement element) {
		KitchenElementDPO dpo = new KitchenElementDPO();
		dpo.design = EcoreUtil.getURI(element.getDesignObject().getMechanicDesignDefinition()).fragment();
		dpo.transform = new Matrix4().setToTranslationAndScaling(element.getRealWorldPosition(),
				element.getRealWorldDimension().xyz());
		dpo.doorHandles = element.getDoorHandles();
		dpo.facadeModels = element.getFacadeModels();
		return dpo;
	}

	@Override
	public KitchenElement get() {
		ZaldaLixProject project = ProjectManager.getManager().getCurrentProject();
		Object definition = project.getProject().eResource().getEObject(design);
		for (DesignObject3D built : project.getKitchen().getChilds()) {
			if (definition != null && built.getMechanicDesignDefinition() == definition) {
				KitchenElement element = (KitchenElement) WorldObjectFactory.getFactory().createObjectFromDefinition(built);
				element.setRealWorldPosition(transform.getTranslation(new Vector3()));
				element.setRealWorldDimension(transform.getScale(new Vector3()));
				if (doorHandles != null)
					element.getDoorHandles().putAll(doorHandles);
				if (facadeModels != null)
					facadeModels.forEach(element::addFacadeConfiguration);
				// the model is built again with the handles and facade models kept
				element.setRequireRefrech(doorHandles != null || facadeModels != null);
				return element;
			}
		}
		return null;
	}
}
