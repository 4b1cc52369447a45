/*
 * Builds small design fixtures for the tests. board makes a Piece2D with a name, type, outside
 * size and position, and adds it to the parent when one is given. xyz and param wrap strings into
 * factory-made position expressions and public parameters. Every factory object comes from the
 * shared F instance, which the other tests import statically.
 */
package dressing.model;

import dressing.model.types.PieceType;

import param.Expression;
import param.MechanicPublicParam;
import param.ParamFactory;
import param.PositionExpression;

/** Small design trees for the tests. */
public class DesignTrees {

	public static final ParamFactory F = ParamFactory.eINSTANCE;

	public static Piece2D board(DesignObject3D parent, String name, PieceType type, double l, double h, double p,
			double x, double y, double z) throws Exception {
		Piece2D piece = new Piece2D();
		piece.setName(name);
		piece.setPiecetype(type);
		piece.setLongeurext(l);
		piece.setHauteurext(h);
		piece.setProfondeurext(p);
		piece.setXpos(x);
		piece.setYpos(y);
		piece.setZpos(z);
		// A null parent leaves the board detached, as the helper and rotater tests use it.
		if (parent != null)
			parent.addElement(piece);
		return piece;
	}

	public static PositionExpression xyz(String x, String y, String z) {
		PositionExpression position = F.createPositionExpression();
		position.setX(expression(x));
		position.setY(expression(y));
		position.setZ(expression(z));
		return position;
	}

	private static Expression expression(String text) {
		Expression expression = F.createExpression();
		expression.setExpression(text);
		return expression;
	}

	public static MechanicPublicParam param(String key, String value) {
		MechanicPublicParam param = F.createMechanicPublicParam();
		param.setKey(key);
		param.setDefaultvalue(value);
		return param;
	}
}
