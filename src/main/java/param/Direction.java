package param;

import param.util.ParamEnumerator;

/** An axis direction; each literal is its name. */
public enum Direction implements ParamEnumerator {
	XPLUS, XMINUS, YPLUS, YMINUS, ZPLUS, ZMINUS
}
