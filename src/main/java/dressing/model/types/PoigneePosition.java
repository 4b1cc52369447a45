/*
 * Nine positions over top, bottom and middle rows, with French display labels from toString and
 * predicates for each side and row.
 */
package dressing.model.types;

public enum PoigneePosition {


	TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP_MIDDLE, BOTTOM_MIDDLE, LEFT_MIDDLE, RIGHT_MIDDLE,CENTER;

	/**
	 * Only display text changes; name() still returns the constant name, and CENTER takes the
	 * default branch.
	 */
	@Override
	public String toString() {
		switch (this) {
		case TOP_LEFT:
			return "Haut gauche";
		case TOP_RIGHT:
			return "Haut droite";
		case BOTTOM_LEFT:
			return "Bas gauche";
		case BOTTOM_RIGHT:
			return "Bas droite";
		case TOP_MIDDLE:
			return "haut milieu";
		case BOTTOM_MIDDLE:
			return "Bas milieu";
		case LEFT_MIDDLE:
			return "Gauche milieu";
		case RIGHT_MIDDLE:
			return "Droite milieu";
		default:
			return "Centre";
		}
	}

	public boolean isLeft() {
		if (this == TOP_LEFT || this == BOTTOM_LEFT || this == LEFT_MIDDLE) {
			return true;
		}
		return false;
	}

	public boolean isRight() {
		if (this == TOP_RIGHT || this == BOTTOM_RIGHT || this == RIGHT_MIDDLE) {
			return true;
		}
		return false;
	}

	public boolean isTop() {
		if (this == TOP_RIGHT || this == TOP_LEFT || this == TOP_MIDDLE) {
			return true;
		}
		return false;
	}

	public boolean isBottom() {
		if (this == BOTTOM_RIGHT || this == BOTTOM_LEFT || this == BOTTOM_MIDDLE) {
			return true;
		}
		return false;
	}

	/**
	 * Middle means neither the top nor the bottom row, so LEFT_MIDDLE, RIGHT_MIDDLE and CENTER
	 * give true while TOP_MIDDLE gives false.
	 */
	public boolean isMiddle() {
		return !isTop() && !isBottom();
	}
}
