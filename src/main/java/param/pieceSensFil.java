package param;

import param.util.ParamEnumerator;

/** Grain direction of a piece. */
public enum pieceSensFil implements ParamEnumerator {
	AUCUN, LONGUEUR, LARGEUR
}
