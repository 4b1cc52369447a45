package reporting;

import com.badlogic.gdx.math.Vector2;

import dressing.cam.model.CamShape;
import dressing.cam.model.Cercle2D;
import dressing.cam.model.Cuboid;
import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Util;
import dressing.model.Piece2D;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Draws one face of a piece in SVG: the board, the holes and pockets machined from that face and
 * their cotations (CotationManager). The face's y axis points up, so y is negated in the drawing.
 */
public class SVGProjectionGenerator {

	private static final float MARGIN = 20;
	private static final int FONT_SIZE = 14;

	/**
	 * The drawing, as an SVG element, of the piece's primary face or of the opposite face when
	 * that one has more holes and pockets.
	 */
	public String generateSvg(Piece2D piece){
		PlanUsinage face = piece.getPrimaryPrespective();
		// the values of PlanUsinage come in pairs of opposite faces: FRONT BACK, LEFT RIGHT, TOP DOWN
		PlanUsinage opposite = PlanUsinage.values()[face.ordinal() ^ 1];
		if (machinings(piece, opposite) > machinings(piece, face))
			face = opposite;
		CotationManager manager = new CotationManager();
		ArrayList<Cotation> cotations = manager.generateCotationForProjection(piece, face, null);
		float width = (float) Util.getPieceL(piece, face);
		float height = (float) Util.getPieceH(piece, face);

		float minX = 0, minY = 0, maxX = width, maxY = height;
		for (Cotation cotation : cotations) {
			ArrayList<Vector2> points = new ArrayList<>();
			points.add(cotation.getTextPos());
			for (Line line : cotation.getLines()) {
				points.add(line.getStart());
				points.add(line.getEnd());
			}
			for (Vector2 point : points) {
				minX = Math.min(minX, point.x);
				minY = Math.min(minY, point.y);
				maxX = Math.max(maxX, point.x);
				maxY = Math.max(maxY, point.y);
			}
		}
		minX -= MARGIN;
		minY -= MARGIN;
		maxX += MARGIN;
		maxY += MARGIN;

		StringBuilder svg = new StringBuilder();
		svg.append(format("<svg xmlns=\"http://www.w3.org/2000/svg\" class=\"piece-svg\" viewBox=\"%s %s %s %s\">",
				minX, -maxY, maxX - minX, maxY - minY));
		svg.append(format("<rect class=\"board\" x=\"0\" y=\"%s\" width=\"%s\" height=\"%s\" fill=\"none\" stroke=\"black\"/>",
				-height, width, height));
		for (CamShape shape : manager.shapes) {
			if (shape instanceof Cercle2D) {
				Cercle2D hole = (Cercle2D) shape;
				svg.append(format("<circle class=\"hole\" cx=\"%s\" cy=\"%s\" r=\"%s\" fill=\"none\" stroke=\"blue\"/>",
						hole.getxPos(), -hole.getyPos(), hole.getDiameter() / 2));
			} else if (shape instanceof Cuboid) {
				Cuboid pocket = (Cuboid) shape;
				svg.append(format("<rect class=\"groove\" x=\"%s\" y=\"%s\" width=\"%s\" height=\"%s\" fill=\"#ccc\" stroke=\"gray\"/>",
						pocket.getxPos(), -(pocket.getyPos() + pocket.getHauteur()), pocket.getLongeur(), pocket.getHauteur()));
			}
		}
		for (Cotation cotation : cotations) {
			for (Line line : cotation.getLines()) {
				svg.append(format("<line x1=\"%s\" y1=\"%s\" x2=\"%s\" y2=\"%s\" stroke=\"red\"", line.getStart().x,
						-line.getStart().y, line.getEnd().x, -line.getEnd().y));
				svg.append(line.isDashed() ? " stroke-dasharray=\"4\"/>" : "/>");
			}
			Vector2 position = cotation.getTextPos();
			svg.append(format("<text font-size=\"%s\" text-anchor=\"middle\" transform=\"translate(%s %s) rotate(%s)\">",
					FONT_SIZE, position.x, -position.y, cotation.getTextRot()));
			svg.append(cotation.getText()).append("</text>");
		}
		return svg.append("</svg>").toString();
	}

	private static int machinings(Piece2D piece, PlanUsinage face) {
		return Util.gettrousforPlan(face, piece).size() + Util.getcuboidsforPlan(face, piece).size();
	}

	/**
	 * Numbers with a dot whatever the locale, and without a useless ".0".
	 */
	private static String format(String pattern, Object... values) {
		Object[] texts = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			double value = ((Number) values[i]).doubleValue();
			texts[i] = value == Math.rint(value) ? String.valueOf((long) value)
					: String.format(Locale.ROOT, "%.2f", value);
		}
		return String.format(pattern, texts);
	}
}
