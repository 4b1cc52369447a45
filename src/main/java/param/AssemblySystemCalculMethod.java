package param;

import param.util.ParamEnumerator;

/** NORMAL: distances as given; MULTIPLE32: group distance times multiplier. */
public enum AssemblySystemCalculMethod implements ParamEnumerator {
	NORMAL, MULTIPLE32
}
