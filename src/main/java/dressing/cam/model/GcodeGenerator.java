/*
 * Contract for producing machine program text: generateCode returns whole programs keyed by name
 * for one piece, and the other methods return the header or the block text for one hole, groove or
 * rectangular pocket.
 */
package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

import dressing.model.Piece2D;

import java.util.Map;

import param.cam.MachineHead;

public interface GcodeGenerator {

	Map<String, String> generateCode(Piece2D model);

	String generateHeader(Vector3 dimension);

	String generaterRainureBlock(param.Tool tool, MachineHead source, Vector3 start, Vector3 end, int depth);

	String generaterRectangulaireFreizeBlock(param.Tool tool, MachineHead source, Vector3 bottomleftcorner,
			Vector3 bottomrightcorner, Vector3 toprightcorner, Vector3 topleftcorner, Vector3 dimension, int depth,
			float toolCompensation);

	String generateHoleBlock(param.Tool tool, MachineHead source, Vector3 top_corner, Vector3 dimension, int depth);

}
