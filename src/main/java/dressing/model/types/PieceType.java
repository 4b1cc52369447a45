/*
 * Lists the piece kinds and groups them through boolean predicates, each a switch or comparison on
 * this constant. The groups overlap: ETAGERE_FIXE is both a shelf and a fixed shelf, and
 * COTE_GAUCHE and COTE_DROITE count as separators.
 */
package dressing.model.types;

public enum PieceType {

	PORTE,
	PORTE_GAUCHE,
	PORTE_DROITE,
	PORTE_HAUT,
	PORTE_BAS,
	ETAGERE_FIXE,
	ETAGERE_MOBILE_HAUT,
	ETAGERE_MOBILE_BAS,
	HAUT_CUISSON,
	BAS_CUISSON,
	DROITE_CUISSON,
	GAUCHE_CUISSON,
	DOS_INTERIEUR,
	DOS_EXTERIRUR,
	SEPRATEUR_TRANSVERSANT,
	SEPRATEUR_NORMAL,
	ETAGERE_MOBILE,
	FACADE,
	FACADE_INTERIEUR_TIROIR,
	FACADE_EXTERIEUR_TIROIR,
	BAS_TIROIR,
	COTE_DROITE_TIROIR,
	COTE_GAUCHE_TIROIR,
	DERIERE_TIROIR,
	BAS_CUISSON_SOUSEVIER,
	BANDE_ARRIERE,
	BANDE_AVANT,
	BANDE_FOUR_BAS_FACE,
	BANDE_FOUR_BAS_GAUCHE1,
	BANDE_FOUR_BAS_GAUCHE2,
	BANDE_FOUR_BAS_DROITE1,
	BANDE_FOUR_BAS_DROITE2,
	BANDE,
	COTE_GAUCHE,
	COTE_DROITE,
	GENERIC,
	FAUSSE_FACADE,
	SEPARATOR_FACADE,
	PARTITION_FACADE,
	LED,
	VITRE,
	PONDERIE,
	GOLA;
	
	/**
	 * Only BAS_CUISSON counts; BAS_CUISSON_SOUSEVIER and BAS_TIROIR return false.
	 */
	public boolean isBase() {
		switch (this) {
		case BAS_CUISSON:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Only ETAGERE_FIXE and ETAGERE_MOBILE; ETAGERE_MOBILE_HAUT and ETAGERE_MOBILE_BAS return
	 * false.
	 */
	public boolean isShelf() {
		switch (this) {
		case ETAGERE_FIXE:
			return true;
		case ETAGERE_MOBILE: 
			return true;
		default:
			return false;
		}
	}
	
	public boolean isLed() {
		switch (this) {
		case LED:
			return true;
		default:
			return false;
		}
	}
	
	public boolean isFixedShelf() {
		if (this == ETAGERE_FIXE)
			return true;
		return false;
	}
	
	/**
	 * True for the two SEPRATEUR kinds and also for COTE_GAUCHE and COTE_DROITE.
	 */
	public boolean isSeperator() {
		switch (this) {
		case SEPRATEUR_TRANSVERSANT: 
			return true;
		case SEPRATEUR_NORMAL: 
			return true;
		case COTE_GAUCHE: 
			return true;
		case COTE_DROITE:
			return true;
		default:
			return false;
		}
	}
	
	public boolean isBack() {
		switch (this) {
		case DOS_INTERIEUR:
			return true;
		case DOS_EXTERIRUR: 
			return true;
		default:
			return false;
		}
		
	}
	
	/**
	 * Door and facade kinds fall through to true; FAUSSE_FACADE and SEPARATOR_FACADE return false.
	 */
	public boolean isFacade() {
		switch (this) {
		case PORTE:
		case PORTE_GAUCHE:
		case PORTE_DROITE:
		case PORTE_HAUT:
		case PORTE_BAS:
		case FACADE:
		case FACADE_INTERIEUR_TIROIR:
		case FACADE_EXTERIEUR_TIROIR:
		case PARTITION_FACADE:
			return true;
		default:
			return false;
		}
	}
}
