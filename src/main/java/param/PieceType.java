package param;

import param.util.ParamEnumerator;

/** Kind of a design or piece definition. */
public enum PieceType implements ParamEnumerator {
	GENERIC, OBSTACLE, ACCESOIRE
}
