/*
 * Splits a piece into box-shaped parts around its cavities and caches the result. getParts starts
 * from the owner alone and repeatedly replaces the first part that some cavity cuts with the boxes
 * that split returns, until no cavity cuts any part. split chooses the axis, and splitX, splitY or
 * splitZ make up to three boxes each, built by createPiece from the owner's definitions. Part
 * positions are offsets from the owner. The cached list stays as it is until clearParts empties
 * it, even if the owner's cavities change.
 */
package dressing.model;

import dressing.model.types.IntersectionType;
import dressing.model.types.PieceType;

import java.util.ArrayList;
import java.util.List;

public class PieceSplitManagerImp implements PieceSplitManager {

	private Piece2D owner;
	/**
	 * Cached result of getParts; getParts returns this list itself.
	 */
	private final ArrayList<Piece2D> parts = new ArrayList<Piece2D>();

	public PieceSplitManagerImp(Piece2D owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Piece2D getOwner() {
		return owner;
	}

	public void setOwner(Piece2D owner) {
		this.owner = owner;
	}

	/**
	 * Clears each part's automatic content and detaches it from the owner, printing any failure
	 * and moving on, then empties the cache so the next getParts recomputes.
	 */
	@Override
	public void clearParts() {
		parts.stream().forEach(part -> {
			try {
				part.clearautomatique(true);
				part.setParentdesign(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		parts.clear();
		parts.trimToSize();
	}

	@Override
	public List<Piece2D> getParts() {
	
		// A non-empty cache is returned as is; an empty one, as when there are no cavities, is
		// recomputed on every call.
		if (!parts.isEmpty()) {
			return parts;
		}
		List<Usinage> cavities = owner.getCavities();

		clearParts();

		if (cavities.isEmpty()) {
			return parts;
		}

		// The owner is the first part to cut; once cut, it is removed like any other target.
		parts.add(owner);
		boolean split = true;

		while (split) {
			List<Piece2D> resultparts = null;
			Piece2D target = null;

			// stop at the first part that a cavity splits
			search:
			for (Piece2D piece : parts) {
				for (Usinage cavity : cavities) {
					resultparts = split(piece, cavity);
					target = piece;
					if (resultparts.size() > 0) {
						break search;
					}
				}
			}
			// When nothing cut, resultparts holds the empty result of the last pair tried, which
			// ends the loop. Each round cuts the cavity's overlap slab on another axis, and the
			// slab is kept only while the cavity leaves material beside it on the remaining axes.
			// So the block the cavity fills is dropped in the end and the loop stops.
			if (resultparts.size() > 0) {
				parts.addAll(resultparts);
				parts.remove(target);
				split = true;
			}else {
				split = false;
			}
		}
		// Removes the owner if no cavity ever cut it, so an uncut owner yields an empty list.
		parts.remove(owner);

		return parts;
	}

	/**
	 * Cuts only when part and cavity overlap. X is chosen when its overlap is shorter than Y's and
	 * Z's (an axis whose overlap spans the whole part does not count against X) and X is not fully
	 * spanned; then Y by the same rule against Z; then Z. An axis whose split gives nothing falls
	 * through to the next. Example: a 600×18×500 part with a 600×8×10 overlap skips X (it spans
	 * 600) and cuts on Y since 8 < 10.
	 */
	private List<Piece2D> split(Piece2D part, Usinage cavity) {
		List<Piece2D> resultparts = new ArrayList<Piece2D>();
		Plan3D intersection = part.getIntersect(cavity);

		IntersectionType type = Plan3D.getPlan3DType(intersection);

		if (type.equals(IntersectionType.INTERSECTION)) {
			double xlong = intersection.getXinter().getlong();
			double ylong = intersection.getYinter().getlong();
			double zlong = intersection.getZinter().getlong();
			if ((xlong < ylong || Math.abs(part.getHauteurext() - ylong) < 0.0001)// priority for xspliter
					&& ((xlong < zlong || Math.abs(part.getProfondeurext() - zlong) < 0.0001))// priority for xspliter
					&& Math.abs(part.getLongeurext() - xlong) > 0.0001
					) {
				resultparts = splitX(part, cavity);
				if(resultparts.size()>0) {
					return resultparts;
				}
			}
			if (
				(ylong < zlong || Math.abs(part.getProfondeurext() - zlong) < 0.0001)
					&& Math.abs(part.getHauteurext()-ylong) > 0.0001
					) {
				resultparts = splitY(part, cavity);
				if(resultparts.size()>0) {
					return resultparts;
				}
			}
			if (
					Math.abs(part.getProfondeurext()-zlong) > 0.0001
					) {
				resultparts = splitZ(part, cavity);
				if(resultparts.size()>0) {
					return resultparts;
				}
			}
			

		}

		return resultparts;
	}

	/**
	 * Makes up to three boxes along X, each with the part's full height and depth: the stretch
	 * before the cavity, the slab overlapping it, and the stretch after it. The middle slab is
	 * made only when the cavity leaves part material beside it on Y or Z. Example with the owner
	 * at the origin: part x 0..600 and a cavity x 200..300 spanning full height and depth give
	 * boxes 200 long at 0 and 300 long at 300.
	 */
	public List<Piece2D> splitX(Piece2D part, Usinage cavity) {
		List<Piece2D> resultparts = new ArrayList<Piece2D>();

		if (cavity.getXPosABS() > part.getXPosABS()) {
			Piece2D piece = createPiece();

			piece.setXpos(part.getXPosABS() - owner.getXPosABS());
			piece.setYpos(part.getYPosABS() - owner.getYPosABS());
			piece.setZpos(part.getZPosABS() - owner.getZPosABS());

			piece.setLongeurext(cavity.getXPosABS() - part.getXPosABS());
			piece.setHauteurext(part.getHauteurext());
			piece.setProfondeurext(part.getProfondeurext());
			resultparts.add(piece);
		}
		if (cavity.getZPosABS() > part.getZPosABS() 
				|| cavity.getZPosABS()+cavity.getProfondeurext() < part.getZPosABS() + part.getProfondeurext() 
				|| cavity.getYPosABS() > part.getYPosABS() 
				|| cavity.getYPosABS() + cavity.getHauteurext() < part.getYPosABS() + part.getHauteurext()
				
				) {
			Piece2D piece = createPiece();

			// Starts at the larger of the cavity's xpos and the part's offset from the owner.
			piece.setXpos(Math.max(cavity.getXpos(), part.getXPosABS() - owner.getXPosABS()));
			piece.setYpos(part.getYPosABS() - owner.getYPosABS());
			piece.setZpos(part.getZPosABS() - owner.getZPosABS());

			piece.setLongeurext(part.getIntersect(cavity).getXinter().getlong());
			piece.setHauteurext(part.getHauteurext());
			piece.setProfondeurext(part.getProfondeurext());
			resultparts.add(piece);
		}
		if (cavity.getXPosABS() + cavity.getLongeurext() < part.getXPosABS() + part.getLongeurext()) {
			Piece2D piece = createPiece();

			piece.setXpos(cavity.getXpos() + cavity.getLongeurext());
			piece.setYpos(part.getYPosABS() - owner.getYPosABS());
			piece.setZpos(part.getZPosABS() - owner.getZPosABS());

			piece.setLongeurext(
					part.getXPosABS() + part.getLongeurext() - (cavity.getXPosABS() + cavity.getLongeurext()));
			piece.setHauteurext(part.getHauteurext());
			piece.setProfondeurext(part.getProfondeurext());
			resultparts.add(piece);
		}

		return resultparts;
	}

	/**
	 * Same three-box scheme as splitX, along Y, keeping the part's full length and depth.
	 */
	public List<Piece2D> splitY(Piece2D part, Usinage cavity) {
		
		List<Piece2D> resultparts = new ArrayList<Piece2D>();
		

			if (cavity.getYPosABS() > part.getYPosABS()) {
				Piece2D piece = createPiece();
	
				piece.setXpos(part.getXPosABS() - owner.getXPosABS());
				piece.setYpos(part.getYPosABS() - owner.getYPosABS());
				piece.setZpos(part.getZPosABS() - owner.getZPosABS());
	
				piece.setLongeurext(part.getLongeurext());
				piece.setHauteurext(cavity.getYPosABS() - part.getYPosABS());
				piece.setProfondeurext(part.getProfondeurext());
				resultparts.add(piece);
			}
			if (cavity.getZPosABS() > part.getZPosABS() 
					|| cavity.getZPosABS()+cavity.getProfondeurext() < part.getZPosABS() + part.getProfondeurext() 
					|| cavity.getXPosABS() > part.getXPosABS() 
					|| cavity.getXPosABS() + cavity.getLongeurext() < part.getXPosABS() + part.getLongeurext()
					
					) {
				Piece2D piece = createPiece();
	
				piece.setXpos(part.getXPosABS() - owner.getXPosABS());
				piece.setYpos(Math.max(cavity.getYpos(), part.getYPosABS() - owner.getYPosABS()));
				piece.setZpos(part.getZPosABS() - owner.getZPosABS());
	
				piece.setLongeurext(part.getLongeurext());
				piece.setHauteurext(part.getIntersect(cavity).getYinter().getlong());
				piece.setProfondeurext(part.getProfondeurext());
				resultparts.add(piece);
			}
			if (cavity.getYPosABS() + cavity.getHauteurext() < part.getYPosABS() + part.getHauteurext()) {
				Piece2D piece = createPiece();
	
				piece.setXpos(part.getXPosABS() - owner.getXPosABS());
				piece.setYpos(cavity.getYpos() + cavity.getHauteurext());
				piece.setZpos(part.getZPosABS() - owner.getZPosABS());
	
				piece.setLongeurext(part.getLongeurext());
				piece.setHauteurext(
						part.getYPosABS() + part.getHauteurext() - (cavity.getYPosABS() + cavity.getHauteurext()));
				piece.setProfondeurext(part.getProfondeurext());
				resultparts.add(piece);
			}

		return resultparts;
	}

	/**
	 * Same three-box scheme along Z, keeping the part's full length and height.
	 */
	public List<Piece2D> splitZ(Piece2D part, Usinage cavity) {
		List<Piece2D> resultparts = new ArrayList<Piece2D>();

		if (cavity.getZPosABS() > part.getZPosABS()) {
			Piece2D piece = createPiece();

			piece.setXpos(part.getXPosABS() - owner.getXPosABS());
			piece.setYpos(part.getYPosABS() - owner.getYPosABS());
			piece.setZpos(part.getZPosABS() - owner.getZPosABS());

			piece.setLongeurext(part.getLongeurext());
			piece.setHauteurext(part.getHauteurext());
			piece.setProfondeurext(cavity.getZPosABS() - part.getZPosABS());
			resultparts.add(piece);
		}
		if (cavity.getYPosABS() > part.getYPosABS() 
				|| cavity.getYPosABS()+cavity.getHauteurext() < part.getYPosABS() + part.getHauteurext() 
				|| cavity.getXPosABS() > part.getXPosABS() 
				|| cavity.getXPosABS() + cavity.getLongeurext() < part.getXPosABS() + part.getLongeurext()
				
				) {
			Piece2D piece = createPiece();

			piece.setXpos(part.getXPosABS() - owner.getXPosABS());
			piece.setYpos(part.getYPosABS() - owner.getYPosABS());
			piece.setZpos(Math.max(cavity.getZpos(), part.getZPosABS() - owner.getZPosABS()));

			piece.setLongeurext(part.getLongeurext());
			piece.setHauteurext(part.getHauteurext());
			piece.setProfondeurext(part.getIntersect(cavity).getZinter().getlong());
			resultparts.add(piece);
		}
		if (cavity.getZPosABS() + cavity.getProfondeurext() < part.getZPosABS() + part.getProfondeurext()) {
			Piece2D piece = createPiece();

			piece.setXpos(part.getXPosABS() - owner.getXPosABS());
			piece.setYpos(part.getYPosABS() - owner.getYPosABS());
			piece.setZpos(cavity.getZpos() + cavity.getProfondeurext());

			piece.setLongeurext(part.getLongeurext());
			piece.setHauteurext(part.getHauteurext());
			piece.setProfondeurext(
					part.getZPosABS() + part.getProfondeurext() - (cavity.getZPosABS() + cavity.getProfondeurext()));
			resultparts.add(piece);
		}

		return resultparts;
	}
	/**
	 * Builds a new part that shares the owner's design and element definitions and materials,
	 * parented to the owner and placed at zero until a split sets its offset. When the typedef key
	 * is "PieceType", its type comes from the typedef element key, falling back to the
	 * definition's name. Otherwise it comes from the name, and stays GENERIC when the name matches
	 * no PieceType.
	 */
	public Piece2D createPiece() {
		Piece2D piece = new Piece2D();
		piece.setNotificationon(false);
		piece.setMechanicDesignDefinition(owner.getMechanicDesignDefinition());
		piece.setMechanicDesignElementDefinition(owner.getMechanicDesignElementDefinition());
		MechanicDesignMaterialsHelper.updateDesignElement(
				owner.getMechanicDesignDefinition(),
				owner.getMechanicDesignElementDefinition(),
				piece
				);
		piece.setParentdesign(owner);
		piece.setXpos(0);
		piece.setZpos(0);
		piece.setYpos(0);
		PieceType type =PieceType.GENERIC;
		if(owner.getMechanicDesignElementDefinition().getTypedef()!=null
			&&owner.getMechanicDesignElementDefinition().getTypedef().getKey().contentEquals("PieceType")
			&&owner.getMechanicDesignElementDefinition().getTypedefelement()!=null
			&&owner.getMechanicDesignElementDefinition().getTypedefelement().getKey()!=null
			&&!owner.getMechanicDesignElementDefinition().getTypedefelement().getKey().isEmpty()
				) {
			String typedefElment = owner.getMechanicDesignElementDefinition().getTypedefelement().getKey();
			try {
				type =PieceType.valueOf(typedefElment);
			}catch (Exception e) {
				type =PieceType.valueOf(owner.getMechanicDesignElementDefinition().getName());
			}

		}else {
			try {
				type =PieceType.valueOf(owner.getMechanicDesignElementDefinition().getName());
			}catch (Exception e) {
				// unknown name: keep GENERIC
			}
		}
		piece.setPiecetype(type);
		piece.setName(owner.getMechanicDesignElementDefinition().getName());
		piece.setID(owner.getMechanicDesignElementDefinition().getId());

		return piece;
	}
	/**
	 * Returns an empty list for null. Otherwise attaches a manager on first use and delegates, so
	 * later calls reach that manager's cache.
	 */
	public static List<Piece2D> getParts(Piece2D piece) {

		if (piece == null) {
			return new ArrayList<Piece2D>();
		}

		if (piece.getPartsManager() == null) {
			piece.setPartsManager(new PieceSplitManagerImp(piece));
		}
		return piece.getPartsManager().getParts();
	}

}
