/*
 * The three axes X, Y and Z as a ParamEnumerator enum.
 */
package param;

import param.util.ParamEnumerator;

public enum Axe implements ParamEnumerator {
	X, Y, Z
}
