package param.cam;

import param.util.ParamEnumerator;

/** A side of a piece, as the machines name it. */
public enum MachineSides implements ParamEnumerator {
	FACE, LEFT, RIGHT, BOTTOM, TOP, BACK
}
