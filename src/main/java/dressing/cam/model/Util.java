package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.simulatedannealing.Config;
import dressing.mathutils.simulatedannealing.Problem;
import dressing.mathutils.simulatedannealing.Solver;
import dressing.model.Piece2D;
import dressing.model.Trou;
import dressing.model.Usinage;

import java.math.MathContext;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The faces of a board as the machine sees them: their sizes and the machinings on each.
 */
public class Util {

	/** Rounding of interval bounds: millimetres with three decimals. */
	public static final MathContext context3 = new MathContext(10);

	private static final double EPSILON = 1e-6;

	/**
	 * Width of the board seen from that face: length, or depth from the sides.
	 */
	public static double getPieceL(Piece2D piece, PlanUsinage plan) {
		switch (plan) {
		case LEFT:
		case RIGHT:
			return piece.getProfondeurext();
		default:
			return piece.getLongeurext();
		}
	}

	/**
	 * Height of the board seen from that face: height, or depth from top and bottom.
	 */
	public static double getPieceH(Piece2D piece, PlanUsinage plan) {
		switch (plan) {
		case TOP:
		case DOWN:
			return piece.getProfondeurext();
		default:
			return piece.getHauteurext();
		}
	}

	/**
	 * The face a machining is made from. A hole enters the face its direction points away from
	 * (ZMINUS: FRONT). A groove or cavity opens on one side of the board's thin axis, or crosses
	 * it (then FRONT, TOP or RIGHT); inside the thickness, on the first side it reaches.
	 */
	public static PlanUsinage getPlan(Usinage usinage) {
		if (usinage instanceof Trou) {
			switch (((Trou) usinage).getDirection()) {
			case XPLUS:
				return PlanUsinage.LEFT;
			case XMINUS:
				return PlanUsinage.RIGHT;
			case YPLUS:
				return PlanUsinage.DOWN;
			case YMINUS:
				return PlanUsinage.TOP;
			case ZPLUS:
				return PlanUsinage.BACK;
			default:
				return PlanUsinage.FRONT;
			}
		}
		Piece2D piece = (Piece2D) usinage.getParentdesign();
		double[] position = { usinage.getXpos(), usinage.getYpos(), usinage.getZpos() };
		double[] size = { usinage.getLongeurext(), usinage.getHauteurext(), usinage.getProfondeurext() };
		double[] pieceSize = { piece.getLongeurext(), piece.getHauteurext(), piece.getProfondeurext() };
		PlanUsinage[][] sides = { { PlanUsinage.LEFT, PlanUsinage.RIGHT }, { PlanUsinage.DOWN, PlanUsinage.TOP },
				{ PlanUsinage.BACK, PlanUsinage.FRONT } };
		int thin;
		switch (piece.getPieceOrientation()) {
		case HORIZONTAL:
			thin = 1;
			break;
		case VERTICAL:
			thin = 0;
			break;
		default:
			thin = 2;
		}
		int[] order = { thin, 0, 1, 2 };
		for (int i = 0; i < order.length; i++) {
			int axis = order[i];
			boolean min = position[axis] <= EPSILON;
			boolean max = position[axis] + size[axis] >= pieceSize[axis] - EPSILON;
			if (min != max) {
				return sides[axis][max ? 1 : 0];
			}
			if (i == 0 && min) {
				break;
			}
		}
		return sides[thin][1];
	}

	/**
	 * The holes drilled from that face, as circles in the face.
	 */
	public static List<Cercle2D> gettrousforPlan(PlanUsinage plan, Piece2D piece) {
		List<Cercle2D> cercles = new ArrayList<>();
		for (Trou trou : piece.getTrous()) {
			if (getPlan(trou) == plan)
				cercles.add(new Cercle2D(trou));
		}
		return cercles;
	}

	/**
	 * The grooves and cavities machined from that face.
	 */
	public static List<Cuboid> getcuboidsforPlan(PlanUsinage plan, Piece2D piece) {
		List<Cuboid> cuboids = new ArrayList<>();
		for (Usinage usinage : piece.getusinage()) {
			if (!(usinage instanceof Trou) && getPlan(usinage) == plan)
				cuboids.add(new Cuboid(usinage, plan));
		}
		return cuboids;
	}

	/**
	 * Puts the holes in a short drilling order (simulated annealing over their centres).
	 */
	public static void sortTrous(List<Cercle2D> trous) {
		if (trous.size() < 3) {
			return;
		}
		Problem problem = new Problem();
		Map<Vector3, Cercle2D> byPoint = new IdentityHashMap<>();
		for (Cercle2D trou : trous) {
			Vector3 point = new Vector3((float) trou.getxPos(), (float) trou.getyPos(), 0);
			problem.points.add(point);
			byPoint.put(point, trou);
		}
		Config config = new Config();
		config.setInitialTemprature(1000000);
		config.setCoolingRate(0.01);
		List<Vector3> tour = new Solver(config).solve(problem).getTour();
		trous.clear();
		for (Vector3 point : tour) {
			trous.add(byPoint.get(point));
		}
	}
}
