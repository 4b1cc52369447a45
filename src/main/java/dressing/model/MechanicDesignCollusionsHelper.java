package dressing.model;

import dressing.model.types.IntersectionType;
import dressing.model.types.PieceType;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import param.MechanicDesign;
import utils.ParametersUtils;

/**
 * Collisions of a design object just built with the other boards of its root module. The checks
 * give the object owning the first board crossed, or null; the adjustments move or shorten boards
 * instead. Obstacle boards take part in none: obstacles cut the boards they cross.
 */
public class MechanicDesignCollusionsHelper {

	/**
	 * Boards other than backs, separator and partition facades.
	 */
	public static DesignObject3D checkPiecesCollusions(DesignObject3D src, DesignObject3D parentDesign, Space3D rootModule) {
		return firstCollision(src, rootModule, MechanicDesignCollusionsHelper::isPlain, MechanicDesignCollusionsHelper::isPlain);
	}

	/**
	 * Back panels against back panels.
	 */
	public static DesignObject3D checkDosCollusions(DesignObject3D src, DesignObject3D parentDesign, Space3D rootModule) {
		return firstCollision(src, rootModule, MechanicDesignCollusionsHelper::isBack, MechanicDesignCollusionsHelper::isBack);
	}

	/**
	 * Partition facades against the facades of other objects.
	 */
	public static DesignObject3D checkPartitionFacedeCollusions(DesignObject3D src, DesignObject3D parentDesign, Space3D rootModule) {
		return firstCollision(src, rootModule, p -> p.getPiecetype() == PieceType.PARTITION_FACADE, p -> p.getPiecetype().isFacade());
	}

	/**
	 * A board of src that runs into the back panel of another object stops at the panel's face.
	 */
	public static void checkPieceCollusionWithDos(DesignObject3D src, Space3D rootModule) {
		for (Piece2D piece : ownPieces(src, p -> !isBack(p))) {
			for (Piece2D back : otherPieces(src, rootModule, MechanicDesignCollusionsHelper::isBack)) {
				if (piece.isIntersect(back) == IntersectionType.INTERSECTION) {
					double backFront = back.getZPosABS() + back.getProfondeurext();
					if (piece.getZPosABS() < back.getZPosABS()) {
						piece.setProfondeurext(back.getZPosABS() - piece.getZPosABS());
					} else {
						double delta = backFront - piece.getZPosABS();
						piece.setZpos(piece.getZpos() + delta);
						piece.setProfondeurext(piece.getProfondeurext() - delta);
					}
				}
			}
		}
	}

	/**
	 * A separator facade crossed by a board of another object is shortened to the board's face,
	 * whichever of the two src holds.
	 */
	public static void checkSeparatorFacadePieceCollusion(DesignObject3D src, Space3D rootModule) {
		for (Piece2D piece : ownPieces(src, p -> true)) {
			for (Piece2D other : otherPieces(src, rootModule, p -> true)) {
				if (piece.isIntersect(other) != IntersectionType.INTERSECTION) {
					continue;
				}
				if (piece.getPiecetype() == PieceType.SEPARATOR_FACADE) {
					MechanicDesignObstaclesManager.updateSizeIntersectedPieceWithObstacle(other, piece);
				} else if (other.getPiecetype() == PieceType.SEPARATOR_FACADE) {
					MechanicDesignObstaclesManager.updateSizeIntersectedPieceWithObstacle(piece, other);
				}
			}
		}
	}

	/**
	 * A new space with its own back panel takes the place of the parent's back panels it
	 * crosses.
	 */
	public static void removeIntersectDosWithSpace(MechanicDesign design, DesignObject3D src, DesignObject3D parentDesign) {
		if (design.getType() == param.PieceType.OBSTACLE || ownPieces(src, MechanicDesignCollusionsHelper::isBack).isEmpty()) {
			return;
		}
		for (DesignObject3D child : List.copyOf(parentDesign.getChilds())) {
			if (child instanceof Piece2D && isBack((Piece2D) child) && src.isIntersect(child) == IntersectionType.INTERSECTION) {
				parentDesign.deletechild(child, true);
			}
		}
	}

	/**
	 * Sliding doors of an accessory that overlap their neighbour run on two tracks: every second
	 * door goes in front of the others, with the door clearance between them.
	 */
	public static void separateFacadeCoulissant(MechanicDesign design, DesignObject3D src, DesignObject3D parentDesign, Space3D rootModule) {
		List<Piece2D> doors = ownPieces(src, p -> p.getPiecetype().isFacade());
		doors.sort((a, b) -> Double.compare(a.getXPosABS(), b.getXPosABS()));
		for (int i = 1; i < doors.size(); i += 2) {
			Piece2D door = doors.get(i);
			Piece2D previous = doors.get(i - 1);
			if (door.isIntersect(previous) == IntersectionType.INTERSECTION
					|| (i + 1 < doors.size() && door.isIntersect(doors.get(i + 1)) == IntersectionType.INTERSECTION)) {
				door.setZpos(door.getZpos() + door.getProfondeurext() + ParametersUtils.porteJeu);
			}
		}
	}

	private static DesignObject3D firstCollision(DesignObject3D src, Space3D rootModule, Predicate<Piece2D> own, Predicate<Piece2D> other) {
		List<Piece2D> others = otherPieces(src, rootModule, other);
		for (Piece2D piece : ownPieces(src, own)) {
			for (Piece2D candidate : others) {
				if (piece.isIntersect(candidate) == IntersectionType.INTERSECTION) {
					return candidate.getParentdesign();
				}
			}
		}
		return null;
	}

	private static List<Piece2D> ownPieces(DesignObject3D src, Predicate<Piece2D> filter) {
		return src.getListPieces().stream().filter(p -> !isObstacle(p) && filter.test(p)).collect(Collectors.toList());
	}

	private static List<Piece2D> otherPieces(DesignObject3D src, Space3D rootModule, Predicate<Piece2D> filter) {
		return rootModule.getListPieces().stream().filter(p -> p != src && !src.hasMember(p) && !isObstacle(p) && filter.test(p))
				.collect(Collectors.toList());
	}

	private static boolean isObstacle(Piece2D piece) {
		for (DesignObject3D object = piece; object != null; object = object.getParentdesign()) {
			if (object.getMechanicDesignDefinition() != null && object.getMechanicDesignDefinition().getType() == param.PieceType.OBSTACLE) {
				return true;
			}
		}
		return false;
	}

	private static boolean isBack(Piece2D piece) {
		return piece.getPiecetype().isBack();
	}

	private static boolean isPlain(Piece2D piece) {
		return !isBack(piece) && piece.getPiecetype() != PieceType.SEPARATOR_FACADE && piece.getPiecetype() != PieceType.PARTITION_FACADE;
	}
}
