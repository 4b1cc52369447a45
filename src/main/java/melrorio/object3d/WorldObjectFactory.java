package melrorio.object3d;

import com.badlogic.gdx.math.Vector3;

import dressing.model.DesignObject3D;

/**
 * Makes the scene objects of built designs.
 */
public class WorldObjectFactory {
	private static WorldObjectFactory factory;

	public static WorldObjectFactory getFactory() {
		if (factory == null)
			factory = new WorldObjectFactory();
		return factory;
	}

	/**
	 * The kitchen element of a built design: its centre in the world from the design's position,
	 * its handles placed by the default rules, and its model. Runs on the libGDX thread.
	 */
	public WorldObject createObjectFromDefinition(DesignObject3D design) {
		KitchenElement element = new KitchenElement(design);
		element.setRealWorldPosition(new Vector3((float) design.getXPosABS(), (float) design.getYPosABS(),
				(float) design.getZPosABS()).scl(0.001f).mulAdd(element.getRealWorldDimension().xyz(), 0.5f));
		DefaultHandlePositioner.getPositioner().calculateRelativeProperties(element);
		element.setModel(new ObjectModel(DesignModelFactory.getFactory().createModelFromVertices(element),
				new ModelInfo(design.getID())));
		return element;
	}
}
