package param.util;

import org.eclipse.emf.common.util.Enumerator;

/** The enumerations of the design model: each literal is the name of its constant. */
public interface ParamEnumerator extends Enumerator {

	@Override
	default int getValue() {
		return ((Enum<?>) this).ordinal();
	}

	@Override
	default String getName() {
		return ((Enum<?>) this).name();
	}

	@Override
	default String getLiteral() {
		return getName();
	}
}
