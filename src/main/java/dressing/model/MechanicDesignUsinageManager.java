/*
 * Builds machining features (holes, grooves and cavities) for a piece from its parameter
 * definitions, then moves holes and grooves onto the piece they overlap most. createUsinage clears
 * the target's machining, lets the target collect new Usinage objects into a list, and hands that
 * list to fixUsinage together with the target's root. The build methods merge public parameters,
 * create each feature, keep it only when its computed "EXIST" value is true, add it to the piece
 * and attach one Operation. The fix methods compare Plan3D intersection sizes, rewrite the parent
 * links and refresh coordinates.
 */
package dressing.model;

import dressing.cam.model.Direction;
import dressing.cam.model.Operation;
import dressing.model.types.IntersectionType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.gardaria.debitage.engine.core.evalutor.GeometricEngineException;

import param.MechanicDesign;
import param.MechanicPrivateParam;
import param.MechanicPublicParam;
import param.PieceType;
import param.UsinageTrou;

public class MechanicDesignUsinageManager {

	/**
	 * creer l usinage associes a l objet piece du moule
	 * @param target piece a qui on associe les usinage
	 */
	public static void createUsinage(DesignObject3D target, boolean cavityOnly) throws Exception {
		
		// Existing machining is removed first, so the rebuilt features are not added next to the
		// old ones.
		target.deleteUsinage();
		List<Usinage> usins = new ArrayList<Usinage>();
		target.createUsinage(usins, cavityOnly);
		// The root is passed so that candidate parents come from the whole root space, not only
		// from the target.
		fixUsinage(target.getRoot(), usins);

	}

	public static void fixUsinage(DesignObject3D rootspace, List<Usinage> usins) throws Exception {

		// Only Trou and Rainure are handled; Cavity and any other Usinage subtype falls through
		// both instanceof checks unchanged.
		if(usins == null || usins.size() <= 0) return;

		for(Usinage usin : usins) {
			if(usin instanceof Trou)
				fixTrou(rootspace, (Trou) usin);
			else if (usin instanceof Rainure)
				fixRainure(rootspace, (Rainure) usin);
		}

	}

	public void fixTrous(DesignObject3D rootspace, List<Trou> trous) throws Exception {

		if(trous == null || trous.size() <= 0) return;

		for(Trou tr : trous) {
			fixTrou(rootspace, tr);
		}

	}

	/**
	 * Fix the trou to a parent that is a piece that is not a cavity
	 * @param rootspace, piece rootspace
	 * @param tr, trou to fix
	 * @throws Exception
	 */
	public static void fixTrou(DesignObject3D rootspace, Trou tr) throws Exception {

		if(tr == null || rootspace == null) return;
		
		//create the cylindre of the trou
		Cylindre cyl = new Cylindre(tr);
		// The hole's current parent must be a Piece2D, otherwise the cast throws
		// ClassCastException.
		Piece2D parentPiece = (Piece2D) tr.getParentdesign();
		
		//find the parent object by checked that the intersection is maximum
		Plan3D plan = new Plan3D(parentPiece); //create without cords parent
		Plan3D intersection;
		// Starting at 0 means only a strictly positive intersection can select a father. Ties keep
		// the earlier piece, for example sizes 4, 6, 6 select the second piece.
		double maxInter = 0;
		Piece2D father = null;
		for(Piece2D piece : rootspace.getListPieces()) {
			
			// The flag is never reset inside the cavity loop, so a single intersecting cavity is
			// enough to exclude the whole piece.
			boolean intersectwithcavity = false;
			
			//check if the trou does not intersect with any cavity, if that the case we continue with the iteration on other pieces
			//try to find other part
			List<Cavity> cavities = piece.getPiecesCavities();
			if(cavities != null && !cavities.isEmpty()) {
				for(Cavity cavity : cavities) {
					plan = new Plan3D(cavity);
					intersection = plan.getIntersection(cyl);
					if(Plan3D.getPlan3DType(intersection).equals(IntersectionType.INTERSECTION))
						intersectwithcavity = true;
				}
			}
			
			if(!intersectwithcavity) {
				plan = new Plan3D(piece);
				intersection = plan.getIntersection(cyl);
				
				if(Plan3D.getPlan3DType(intersection).equals(IntersectionType.INTERSECTION)) {
					
					double intersectionSize = intersection.getSize();
					if(intersectionSize > maxInter) {
						maxInter = intersectionSize;
						father = piece;
					}
					
				}
				
			}
			
		}
		
		// When no piece qualifies, the hole stays on its original parent with its name and
		// coordinates untouched.
		if(father != null) {
		
			//delete from previous parent
			parentPiece.deletechild(tr, true);
			//attach to the maximum intersected parent
			father.addElement(tr);
			// The new parent is set and mother keeps the original piece before the coordinates are
			// converted to the new parent.
			tr.setParentdesign(father);
			tr.setMother(parentPiece);
			tr.transformtoParentCords();
			// The original parent name becomes a prefix, for example "P1//T3". setMother keeps parentPiece,
			// so the original owner is still known after the move.
			tr.setName(parentPiece.getName()+"//"+tr.getName());
			
		}

	}

	public void fixRainures(DesignObject3D rootspace, List<Rainure> rainures) throws Exception {

		if(rainures == null || rainures.size() <= 0) return;

		for(Rainure rn : rainures) {
			fixRainure(rootspace, rn);
		}

	}

	public static void fixRainure(DesignObject3D rootspace, Rainure rn) throws Exception {
		
		// Candidates come from Piece2D.getIntersectedPieces for the groove's parent, not from
		// every piece in the root space.
		Plan3D child = new Plan3D(rn);
		Piece2D parentPiece = (Piece2D) rn.getParentdesign();
		List<Piece2D> pieces = Piece2D.getIntersectedPieces(parentPiece, rootspace);
		Plan3D maxintersection = null;
		Piece2D maxintersectedPiece = null;
		
		//find the other piece with the largest intersection with the rainure
		for(Piece2D piece : pieces) {
			
			// The original parent is excluded, so a groove can only move to a different piece.
			if(!parentPiece.equals(piece)) {
				Plan3D plan = new Plan3D(piece);
				Plan3D intersectionRNPiece = plan.getIntersection(child);
				IntersectionType type = Plan3D.getPlan3DType(intersectionRNPiece);
				if(type.equals(IntersectionType.INTERSECTION)) {
					double intersectionSize = intersectionRNPiece.getSize();
					if(intersectionSize > 0) {
						// The first positive intersection is taken as is; later ones replace it
						// only when strictly larger. For example sizes 3, 5, 5 select the second
						// piece.
						if(maxintersection == null) {
							maxintersection = intersectionRNPiece;
							maxintersectedPiece = piece;
						} else if(intersectionSize > maxintersection.getSize()) {
							maxintersection = intersectionRNPiece;
							maxintersectedPiece = piece; 
						}
					}
				}
			}
			
		}
		
		// Without any positively intersecting piece the groove is left where it is.
		if(maxintersectedPiece != null) {
			//set the new parent piece for the rainure
			parentPiece.deletechild(rn, true);
			maxintersectedPiece.addElement(rn);
			rn.setMother(parentPiece);
			
			//refresh the cords
			rn.transformtoParentCords();
			// The groove is intersected again with its new parent so that its box is clipped to
			// the part lying inside that piece.
			Plan3D planParent = new Plan3D(maxintersectedPiece);
			Plan3D intersectedRainureWithParent = planParent.getIntersection(new Plan3D(rn));
					
			// Each axis uses the same rule: position equals intersection minimum minus the
			// parent's absolute position, and extent equals the interval length. For example an X
			// minimum of 120 with parent XPosABS 100 and length 30 gives xpos 20 and longeurext
			// 30.
			rn.setXpos(intersectedRainureWithParent.getXinter().getMininter()-maxintersectedPiece.getXPosABS());
			rn.setLongeurext(intersectedRainureWithParent.getXinter().getlong());

			rn.setYpos(intersectedRainureWithParent.getYinter().getMininter()-maxintersectedPiece.getYPosABS());
			rn.setHauteurext(intersectedRainureWithParent.getYinter().getlong());

			rn.setZpos(intersectedRainureWithParent.getZinter().getMininter()-maxintersectedPiece.getZPosABS());
			rn.setProfondeurext(intersectedRainureWithParent.getZinter().getlong());
			
			
		}

	}

	public static List<Usinage> buildUsinageNode(Piece2D piece, param.UsinageNode node, List<Usinage> usins, boolean cavityOnly) throws DesignException, GeometricEngineException {

		MechanicDesign design = piece.getMechanicDesignDefinition();

		List<MechanicPublicParam> publicparams = new ArrayList<MechanicPublicParam>();
		// Design-level public parameters go into the list first and the node's own parameters are
		// appended after them.
		if(design != null && design.getPublicparamgroup() != null && design.getPublicparamgroup().getMechanicpublicparam() != null)
			publicparams.addAll(design.getPublicparamgroup().getMechanicpublicparam());

		if(node.getPublicparamgroup() != null && node.getPublicparamgroup().getMechanicpublicparam() != null && !node.getPublicparamgroup().getMechanicpublicparam().isEmpty())
			publicparams.addAll(node.getPublicparamgroup().getMechanicpublicparam());

		List<MechanicPrivateParam> privateparams = new ArrayList<MechanicPrivateParam>();
		// Private parameters come only from the design; if it has none, the list stays empty.
		if(design != null && design.getPrivateparamgroup() != null && design.getPrivateparamgroup().getMechanicprivateparam() != null)
			privateparams = design.getPrivateparamgroup().getMechanicprivateparam();

		// Holes are skipped entirely in cavity-only mode.
		if(node.getUsinagetrou() != null && !cavityOnly) {
			List<Trou> trous  = buildTrous(piece, node.getUsinagetrou(), privateparams, publicparams);
			usins.addAll(trous);
		}

		boolean buildrainures = true;
		// In cavity-only mode grooves are still built for ACCESOIRE pieces; any other piece type
		// gets none.
		if(cavityOnly && !piece.getMechanicDesignElementDefinition().getType().equals(PieceType.ACCESOIRE))
			buildrainures = false;
		
		if(node.getUsinageRainure() != null && buildrainures) {
			List<Rainure> rainures  = buildRainures(piece, node.getUsinageRainure(), privateparams, publicparams);
			usins.addAll(rainures);
		}

		// Cavities are built whatever the value of cavityOnly.
		if(node.getCavities() != null){
			List<Cavity> cavities  = buildCavities(piece, node.getCavities(), privateparams, publicparams);
			usins.addAll(cavities);
		}

		// The list passed in is appended to and returned, not replaced.
		return usins;

	}

	public static List<Trou> buildTrous(Piece2D piece, EList<UsinageTrou> usinageTrous, List<MechanicPrivateParam> privateparams, List<MechanicPublicParam> publicparams) throws DesignException, GeometricEngineException {

		List<Trou> trous = new ArrayList<Trou>();
		if(usinageTrous == null || usinageTrous.size() <= 0) return trous;

		for(UsinageTrou usintrou : usinageTrous) {

			Trou tr = new Trou();
			tr.setName(usintrou.getName());
			// The direction is matched by its literal name, and valueOf throws
			// IllegalArgumentException if no Direction constant has that name.
			tr.setDirection(Direction.valueOf(usintrou.getDirection().getLiteral()));
			tr.setParentdesign(piece);
			tr.setMother(piece);
			
			// A missing ID is generated and written back to the parameter object, so later builds
			// reuse the same ID.
			if(usintrou.getId() == null) {
				UUID id = UUID.randomUUID();
				usintrou.setId(id);
				tr.setID(id);
			} else
				tr.setID(usintrou.getId());

			tr.constructGenericDebitage(privateparams, publicparams, usintrou, piece);

			// A hole whose "EXIST" is false is neither added to the piece nor returned; a null
			// value would throw NullPointerException when unboxed.
			if((Boolean) tr.get("EXIST")) {
				
				piece.addElement(tr);
				trous.add(tr);
				//adding operations
				fixOperations(usintrou, tr);

				// A computed "HAS_OPPOSITE" value overrides the parameter's haveopposite flag; the
				// flag is used only when nothing was computed.
				boolean hasOpposite = tr.get("HAS_OPPOSITE")!=null ? (Boolean)tr.get("HAS_OPPOSITE") : usintrou.isHaveopposite();
				if(hasOpposite) {
					Trou oppositeTrou = new Trou();
					// The opposite hole is named after the parameter name plus a space and the
					// piece name.
					oppositeTrou.setName(usintrou.getName()+" "+piece.getName());
					oppositeTrou.setDirection(tr.getOppositeDirection());
					oppositeTrou.setParentdesign(piece);
					oppositeTrou.setMother(piece);
					
					// An ID was already stored on the parameter above, so the opposite hole shares
					// the main hole's ID.
					if(usintrou.getId() == null) {
						UUID id = UUID.randomUUID();
						usintrou.setId(id);
						oppositeTrou.setID(id);
					} else
						oppositeTrou.setID(usintrou.getId());

					// Position is copied from the main hole, while depth and diameter come from
					// its opposite-specific getters.
					oppositeTrou.setXpos(tr.getXpos());
					oppositeTrou.setYpos(tr.getYpos());
					oppositeTrou.setZpos(tr.getZpos());
					oppositeTrou.setDepth(tr.getOppositeTrouDepth());
					oppositeTrou.setDiameter(tr.getOppositeDiameter());
                    
                    piece.addElement(oppositeTrou);
					trous.add(oppositeTrou);

					//adding operations
					fixOperations(usintrou, oppositeTrou);

				}

			}


		}

		return trous;


	}

	public static List<Rainure> buildRainures(Piece2D piece, EList<param.Rainure> rainures, List<MechanicPrivateParam> privateparams, List<MechanicPublicParam> publicparams) throws DesignException, GeometricEngineException {

		List<Rainure> rns = new ArrayList<Rainure>();

		if(rainures == null || rainures.size() <= 0) return rns;

		for(param.Rainure rn : rainures) {


			Rainure rainure = new Rainure();
			rainure.setName(rn.getName());
			rainure.setParentdesign(piece);
			rainure.setMother(piece);
			if(rn.getId() == null) {
				UUID id = UUID.randomUUID();
				rn.setId(id);
				rainure.setID(id);
			} else
				rainure.setID(rn.getId());
						
			rainure.constructGenericDebitage(privateparams, publicparams, rn, piece);

			if((Boolean) rainure.get("EXIST")) {
				piece.addElement(rainure);
				
				fixOperations(rn, rainure);
				
				// Parent-containment grooves stay on the piece with their operation but are not
				// returned, so fixUsinage never moves them.
				if(!rn.isIsparentcontainement())
					rns.add(rainure);

			}

		}

		return rns;

	}

	public static List<Cavity> buildCavities(Piece2D piece, EList<param.Cavity> cavities, List<MechanicPrivateParam> privateparams, List<MechanicPublicParam> publicparams) throws DesignException, GeometricEngineException {

		List<Cavity> cvs = new ArrayList<Cavity>();

		if(cavities == null || cavities.size() <= 0) return cvs;

		for(param.Cavity cv : cavities) {

			Cavity cavity = new Cavity();
			cavity.setName(cv.getName());
			cavity.setParentdesign(piece);
			cavity.setMother(piece);
			if(cv.getId() == null) {
				UUID id = UUID.randomUUID();
				cv.setId(id);
				cavity.setID(id);
			} else
				cavity.setID(cv.getId());

			cavity.constructGenericDebitage(privateparams, publicparams, cv, piece);

			// Kept cavities are returned, but fixUsinage ignores them; they only serve as
			// exclusion zones in fixTrou.
			if((Boolean) cavity.get("EXIST")) {

				piece.addElement(cavity);
				cvs.add(cavity);
				//adding operations
				fixOperations(cv, cavity);

			}

		}

		return cvs;

	}

	public static void fixOperations(EObject object, Usinage usin){
		
		if(object == null || usin == null) return;
	
		// Only these three parameter types produce an Operation. Each call adds a new one, so
		// calling it twice for the same feature adds two.
		if(object instanceof param.Rainure || object instanceof param.Cavity || object instanceof UsinageTrou) {
			Operation ops = new Operation(usin);
			usin.addOperation(ops);
		}

	}

}
