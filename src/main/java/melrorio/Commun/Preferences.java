/*
 * Holds global mutable settings in static fields: the room screen, wall and pillar sizes, the
 * game, a list of 3D model instances, a view flag, and a map from element names to other name
 * strings. Any code can read or reassign these fields. The map stays empty until init() runs.
 */
package melrorio.Commun;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.utils.Array;

import melrorio.screens.room.RoomScreen;

import java.util.HashMap;

public class Preferences {
	/**
	 * Null until some code assigns it.
	 */
	public static RoomScreen SCREEN_2D;
	
	public static float WALL_SCALE =  100;
	/**
	 * Plain mutable statics; a change is seen by every reader of this field.
	 */
	public static float WALL_HEIGHT = 2.5f;
	public static float WALL_WIDTH = 0.1f;
	public static float PILLAR_WIDTH = 0.2f;
	
	public static Game game;
	public static Array<ModelInstance> caisson3d = null;
	public static boolean VIEW = true;
	/**
	 * The map reference is final but its contents are not. Lookups must match a key exactly,
	 * including case and spacing.
	 */
	public static final HashMap<String, String> elementsTexures = new HashMap<String, String>();
	
	/**
	 * Puts fixed pairs; calling it again writes the same values under the same keys, so repeating
	 * it changes nothing.
	 */
	public static void init(){
		elementsTexures.put("Element bas four",  "element bas four");
		elementsTexures.put("Element Colonne four",  "colonne four 1 porte sans poignee");
		elementsTexures.put("Element Colonne four microonde",  "colonne four microonde 2 porte sans poignee ");
		elementsTexures.put("Element Colonne frigo",  "colonne frigo  porte poignee gauche model 5");
		elementsTexures.put("Element bas simple", "1port element bas sans poignee(3)");
		elementsTexures.put("Element Haut simple", "2port element top horizontale poignee2");
		elementsTexures.put("Element Haut Niche H", "element niche ");
	}
}
