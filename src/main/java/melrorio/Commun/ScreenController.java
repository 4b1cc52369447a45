/*
 * Contract a screen controller meets to manage display objects of type T tied to WorldObjects.
 * Through it, callers add, drop and remove objects, sync actors and world objects both ways,
 * reload them, reach the stages and scales, and get the change command controller. Object2DMover
 * uses getObject, updateWorldObject and getChangeCommandController.
 */
package melrorio.Commun;

import com.badlogic.gdx.scenes.scene2d.Stage;

import dressing.events.EventHandler;
import dressing.ui.ChangeCommandController;

import melrorio.object3d.WorldObject;

public interface ScreenController<T> extends EventHandler {

	void dropActor(Object iObject, float x, float y);
	void addActor(Object iObject);
	void removeActor(Object iObject);
	void rectifyPosition(T io);
	
	void updateWorldObject(T actor);
	void updateObject(WorldObject iObject);

	/**
	 * Object2DMover treats a null result as meaning the world object has no actor here.
	 */
	T getObject(WorldObject iObject);
	
	void reloadActors();
	void reloadActor( WorldObject...worldObject);
	Stage getUIStage();
	/**
	 * The default returns null, so callers must handle null for implementations that do not
	 * override it.
	 */
	default Stage getStage(){return null; }
	float[] getScales();
	ChangeCommandController getChangeCommandController();
	void clear();
}
