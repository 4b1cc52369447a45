/*
 * Each constant overrides toString with a slash-joined label, while name() stays BAS or HAUT.
 */
package dressing.model.types;

public enum PositionReferenceType {
	BAS {
		@Override
		public String toString() {
			return "BAS/GAUCHE/INTERIEUR";
		}
	},HAUT {
		@Override
		public String toString() {
			return "HAUT/DROITE/EXTERIUR";
		}
	}
}
