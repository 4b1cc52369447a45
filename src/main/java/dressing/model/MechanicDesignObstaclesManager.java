/*
 * Resolves overlaps between obstacle designs and pieces. A piece cut across a whole face is
 * shortened, and a piece cut only partly gets a Cavity at the overlap. updateObstacles builds each
 * obstacle, collects every obstacle in the tree, and trims intersected pieces. It then recomputes
 * intersections against the trimmed geometry to add cavities, and finally trims obstacles against
 * each other and rebuilds the trimmed one's pieces. checkPieceIntersectionWithObstacles applies
 * the same trim-then-cavity order to one piece. getObstacles and getIntersectedPieces gather their
 * targets by walking the child tree recursively.
 */
package dressing.model;

import dressing.model.types.IntersectionType;
import dressing.model.types.Orientation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.gardaria.debitage.engine.core.evalutor.GeometricEngineException;

import param.MechanicDesign;
import param.MechanicPrivateParam;
import param.MechanicPublicParam;
import param.PieceType;

public class MechanicDesignObstaclesManager {
	/**
	 * Each obstacle definition is constructed under parent first, so the tree walk that follows
	 * finds the new objects.
	 */
	static void updateObstacles(DesignObject3D parent, List<MechanicDesign> obstacles, int mode) throws Exception {
		for(MechanicDesign obstacle : obstacles) {
			MechanicDesignCreator.getInstance().constructObject(parent, null, obstacle, mode, !MechanicDesignCreator.createUsinage, MechanicDesignCreator.isDirectParent, MechanicDesignCreator.isCreatedFromParentChilds);
		}
		List<DesignObject3D> obstaclesdesigns = new ArrayList<>();
		getObstacles(parent, obstaclesdesigns);
		
		for(DesignObject3D obstacle : obstaclesdesigns) {
			List<Piece2D> intesectedPiece = getIntersectedPieces((Space3D)obstacle, obstacle.getRoot());			
			// Obstacle-type pieces are excluded from trimming here, but the cavity pass below does
			// not filter them.
			intesectedPiece = intesectedPiece.stream().filter(p -> !p.getMechanicDesignDefinition().getType().equals(PieceType.OBSTACLE)).collect(Collectors.toList());			
			for(Piece2D piece : intesectedPiece) {
				updateSizeIntersectedPieceWithObstacle(obstacle, piece);
			}			
		}
						
		// The cavity pass recomputes intersections after all trimming, because a piece whose
		// overlap was trimmed away no longer intersects. A failure on one piece is printed and the
		// loop continues.
		for(DesignObject3D obstacle : obstaclesdesigns) {
			List<Piece2D> intesectedPiece = getIntersectedPieces((Space3D)obstacle, obstacle.getRoot());
			for(Piece2D piece : intesectedPiece) {
				try {
					updateIntersectedPieceWithObstacleExtraction(obstacle, piece);
				} catch (DesignException e) {					
					e.printStackTrace();
				} catch (GeometricEngineException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Every ordered pair is visited, and the second obstacle of an intersecting pair is the
		// one trimmed and rebuilt. When the reverse pair comes up, it is tested against the
		// already trimmed geometry.
		for(DesignObject3D obstacle : obstaclesdesigns) {						
			for(DesignObject3D obstacle2 : obstaclesdesigns) {
				if(!obstacle.equals(obstacle2) && obstacle.isIntersect(obstacle2).equals(IntersectionType.INTERSECTION)) {
					updateSizeIntersectedPieceWithObstacle(obstacle, obstacle2);
					updatePieces(obstacle2, mode);
				}
			}			
		}		
	}	


	/**
	 * Clears the obstacle's automatic elements, then regenerates its pieces from its definition at
	 * the new size and adds them back.
	 */
	private static void updatePieces(DesignObject3D obstacle, int mode) throws Exception {		
		MechanicDesign mechanicdesign = obstacle.getMechanicDesignDefinition();
		EList<MechanicPrivateParam> privateparams = mechanicdesign.getPrivateparamgroup().getMechanicprivateparam();
		EList<MechanicPublicParam> publicparams = mechanicdesign.getPublicparamgroup().getMechanicpublicparam();
		obstacle.clearautomatique(true);		
		List<Piece2D> pieces = MechanicDesignCreator.buildDesignElements(obstacle, mechanicdesign, privateparams, publicparams, mode, false);		
		for(DesignObject3D piece : pieces) {
			obstacle.addElement(piece);
		}	
	}


	public static void checkPieceIntersectionWithObstacles(DesignObject3D root, Piece2D piece) throws DesignException, GeometricEngineException {
		List<DesignObject3D> obstacles = new ArrayList<>();
		getObstacles(root, obstacles);
		// Obstacles that contain the piece or are contained by it are skipped. Intersection is
		// tested again before cutting cavities, since trimming may have ended the overlap.
		obstacles = obstacles.stream().filter(obs-> !obs.hasMember(piece) && !piece.hasMember(obs) ).collect(Collectors.toList());		
		for(DesignObject3D obstacle : obstacles) {	
			if(obstacle.isIntersect(piece).equals(IntersectionType.INTERSECTION)) {
				updateSizeIntersectedPieceWithObstacle(obstacle, piece);
			}
		}
		
		for(DesignObject3D obstacle : obstacles) {	
			if(obstacle.isIntersect(piece).equals(IntersectionType.INTERSECTION)) {
				updateIntersectedPieceWithObstacleExtraction(obstacle, piece);
			}
		}
	}
	

	/**
	 * Appends to the caller's list without testing root itself. It does not search inside an
	 * obstacle, a Usinage or an Accessoire.
	 */
	public static void getObstacles(DesignObject3D root, List<DesignObject3D> obstacles) {
		for(DesignObject3D ob : root.getChilds()) {
			if(ob.getMechanicDesignDefinition() != null && ob.getMechanicDesignDefinition().getType().equals(PieceType.OBSTACLE)) {
				obstacles.add(ob);
			}else {
				if(!(ob instanceof Usinage) && !(ob instanceof Accessoire)) {
					getObstacles(ob, obstacles);
				}				
			}
		}
	}
	
	private void checkIntersectedPiecesWithObstacle(DesignObject3D obstacle) throws DesignException, GeometricEngineException {
		List<Piece2D> intesectedPiece = getIntersectedPieces((Space3D)obstacle, obstacle.getRoot());
		for(Piece2D piece : intesectedPiece) {
			updateSizeIntersectedPieceWithObstacle(obstacle, piece);
			updateIntersectedPieceWithObstacleExtraction(obstacle, piece);
		}	
	}
	

	/**
	 * Overlap offsets are taken relative to the piece's absolute position. The cut counts as
	 * partial when it goes through the piece's full extent on the axis tied to its orientation but
	 * covers neither of the other two extents; sizes are rounded before comparing. For example, a
	 * horizontal piece 600 long, 18 high and 400 deep with an overlap of 100, 18 and 50 gets a
	 * 100×18×50 cavity at (x, y, z).
	 */
	private static void updateIntersectedPieceWithObstacleExtraction(DesignObject3D obstacle, Piece2D piece) throws DesignException, GeometricEngineException {
		Plan3D plan = piece.getIntersect(obstacle);		
		Intervale xint = plan.getXinter();
		Intervale yint = plan.getYinter();
		Intervale zint = plan.getZinter();
				
		double x = xint.getMininter() - piece.getXPosABS() ;
		double l = xint.getlong();
		
		double y = yint.getMininter() - piece.getYPosABS() ;
		double h = yint.getlong();
		
		double z = zint.getMininter() - piece.getZPosABS() ;
		double p = zint.getlong();
		
		boolean intersectionPartiel = false;
		
		if(piece.getPieceOrientation().equals(Orientation.HORIZONTAL) && Math.round(h) == Math.round(piece.getHauteurext()) && Math.round(l) != Math.round(piece.getLongeurext()) && Math.round(p) != Math.round(piece.getProfondeurext())) {
			intersectionPartiel = true;
		}
		if(piece.getPieceOrientation().equals(Orientation.VERTICAL) && Math.round(l) == Math.round(piece.getLongeurext()) && Math.round(h) != Math.round(piece.getHauteurext()) && Math.round(p) != Math.round(piece.getProfondeurext())) {
			intersectionPartiel = true;
		}
		if(piece.getPieceOrientation().equals(Orientation.PROUFOUND) && Math.round(p) == Math.round(piece.getProfondeurext()) && Math.round(h) != Math.round(piece.getHauteurext()) && Math.round(l) != Math.round(piece.getLongeurext())) {
			intersectionPartiel = true;
		}
		
		if(intersectionPartiel) {
			Cavity cav = new Cavity();
			cav.setName("intersetion "+obstacle.getName()+" et "+ piece.getName());
			cav.setID(UUID.randomUUID());
			cav.setXpos(x);
			cav.setLongeurext(l);
			cav.setYpos(y);
			cav.setHauteurext(h);
			cav.setZpos(z);
			cav.setProfondeurext(p);
			piece.addElement(cav);
		}
	}

	/**
	 * Checks depth, then height, then length, and only the first matching case applies. An overlap
	 * that covers the other two full extents (within twice the tolerance) and touches the start or
	 * end face on that axis shortens the piece. The piece is also moved when the overlap touches
	 * the start face, and if no case matches nothing changes. Interior backs use the groove depth
	 * as their tolerance and keep that much length inside the obstacle. For example, a depth of
	 * 400 with a 50 overlap at z=0 and a groove of 8 gives a depth of 358 and moves zpos (and each
	 * child's z) by 42; without a groove the result is 350 and a move of 50.
	 */
	static void updateSizeIntersectedPieceWithObstacle(DesignObject3D obstacle, DesignObject3D piece) {
		Plan3D plan = piece.getIntersect(obstacle);
		
		Intervale xint = plan.getXinter();
		Intervale yint = plan.getYinter();
		Intervale zint = plan.getZinter();
				
		double x = xint.getMininter() - piece.getXPosABS() ;
		double l = xint.getlong();
		double y = yint.getMininter() - piece.getYPosABS() ;
		double h = yint.getlong();
		
		double z = zint.getMininter() - piece.getZPosABS() ;
		double p = zint.getlong();
		
		double  rainureProf = MechanicDesignHelper.getRainureProf(piece);
		boolean isDosInterieur = piece instanceof Piece2D && ((Piece2D)piece).getPiecetype().equals(dressing.model.types.PieceType.DOS_INTERIEUR);
		double tolerance = isDosInterieur ?  rainureProf : 0.01;
		
		if(MechanicDesignHelper.isClose(l, piece.getLongeurext(), tolerance * 2) && MechanicDesignHelper.isClose(h, piece.getHauteurext(), tolerance * 2)  
				&& (MechanicDesignHelper.isClose(z, 0, tolerance) || MechanicDesignHelper.isClose(z+p, piece.getProfondeurext(), tolerance))){		
			piece.setProfondeurext(piece.getProfondeurext() - p + rainureProf);
			if(MechanicDesignHelper.isClose(z, 0, tolerance)) {
				double delta = p-rainureProf;
				piece.setZpos(piece.getZpos() + delta);
				shiftChildren(piece,"z",delta);
			}
		}else if(MechanicDesignHelper.isClose(l, piece.getLongeurext(), tolerance* 2) && MechanicDesignHelper.isClose(p, piece.getProfondeurext(), tolerance*2) 
				&& (MechanicDesignHelper.isClose(y, 0, tolerance) || MechanicDesignHelper.isClose(y+h, piece.getHauteurext(), tolerance) ) ) {		
			piece.setHauteurext(piece.getHauteurext() - h +  rainureProf);
			if(MechanicDesignHelper.isClose(y, 0, tolerance)) {
				double delta = h - rainureProf;
				piece.setYpos(piece.getYpos() + delta);
				shiftChildren(piece,"y",delta);
			}
		}
		else if(MechanicDesignHelper.isClose(p, piece.getProfondeurext(), tolerance * 2) && MechanicDesignHelper.isClose(h, piece.getHauteurext(), tolerance*2) 
				&& (MechanicDesignHelper.isClose(x, 0, tolerance) || MechanicDesignHelper.isClose(x+l, piece.getLongeurext(), tolerance ) ) ) {					
			piece.setLongeurext(piece.getLongeurext() - l + rainureProf );
			
			if(MechanicDesignHelper.isClose(x, 0, tolerance)) {
				double delta = l - rainureProf;
				piece.setXpos(piece.getXpos() + delta);
				shiftChildren(piece,"x",delta);
			}
		}
	}

	/**
	 * An axis other than "x", "y" or "z" leaves the children unchanged.
	 */
	private static void shiftChildren(DesignObject3D piece, String axis, double delta) {
		for(DesignObject3D child : piece.getChilds()) {
			switch(axis) {
				case "x" : 
					child.setXpos(child.getXpos() + delta);
				break;
				case "y" : 
					child.setYpos(child.getYpos() + delta);
				break;
				case "z" : 
					child.setZpos(child.getZpos() + delta);
				break;
			}
		}		
	}

	/**
	 * Recurses into every Space3D child other than space itself. It collects Piece2D children that
	 * intersect space, skipping any that contain space or are contained in it.
	 */
	public static List<Piece2D> getIntersectedPieces(Space3D space, DesignObject3D root) {
		List<Piece2D> intesectedPiece = new ArrayList<>(); 
		for(DesignObject3D child : root.getChilds()) {
			if(child instanceof Space3D && !child.equals(space)) {
				intesectedPiece.addAll(getIntersectedPieces(space, child));
			}
			if(child instanceof Piece2D && !space.equals(child) && !space.hasMember(child) && !child.hasMember(space) ) {
				if(space.isIntersect(child).equals(IntersectionType.INTERSECTION)) {
					intesectedPiece.add((Piece2D)child);				
				}				
			}
		}
		return intesectedPiece;
	}
	
	
}
