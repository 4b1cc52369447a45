/*
 * Builds the assembly containers and their machining on a piece's faces from its mechanic design,
 * and decides which assembly-system preference applies to a face side. createDynamicAssemblySystem
 * walks each assembly face and builds a FaceModel for it. It chooses the face's assembly system,
 * keeps only systems whose range fits the face length, and places each container. It then checks
 * the container against the other pieces under the root. Containers that meet other pieces hand
 * their machining to createContainerUsianges, which moves holes into piece coordinates through
 * transormTrouToPiece. The preference methods copy a parent's preferences into a child's imported
 * list and resolve local preferences before imported ones.
 */
package dressing.model;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Direction;
import dressing.model.types.IntersectionType;
import dressing.model.types.Orientation;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.gardaria.debitage.engine.core.evalutor.GeometricEngineException;

import param.AssemblyContainer;
import param.AssemblySystem;
import param.AssemblySystemsPreference;
import param.AssemblySystemsPreferenceGroup;
import param.Axe;
import param.Face;
import param.MechanicDesign;
import param.MechanicPrivateParam;
import param.MechanicPublicParam;
import param.UsinageNode;
import param.cam.MachineSides;

public class MechanicDesignAssemblyManager {
	
	/**
	 * Contruit les systeme d'assemblage sur la piece à partir de la conception mecanique
	 *
	 * @throws GeometricEngineException
	 */
	public static void createDynamicAssemblySystem(Piece2D piece,List<Usinage> usins,boolean cavityOnly) throws DesignException, GeometricEngineException {
		// Nothing is built unless the piece carries both the design and its element definition;
		// the same silent return happens below when the element lists no assembly faces.
		if (piece.getMechanicDesignDefinition() == null || piece.getMechanicDesignElementDefinition() == null) {
			return;
		}
		if(piece.getMechanicDesignElementDefinition().getAssemblySystemsfaces()!=null &&
				piece.getMechanicDesignElementDefinition().getAssemblySystemsfaces().size()>0) {
			final MechanicDesign design=piece.getMechanicDesignDefinition();
			// Public parameters are copied into a new list, while the private parameter list below
			// is the design's own list, used as is.
			final List<MechanicPublicParam> publicparams = new ArrayList<>();
			if (design != null && design.getPublicparamgroup() != null
					&& design.getPublicparamgroup().getMechanicpublicparam() != null) {
				publicparams.addAll(design.getPublicparamgroup().getMechanicpublicparam());
			}
			List<MechanicPrivateParam> privateparams = new ArrayList<MechanicPrivateParam>();
			if (design != null && design.getPrivateparamgroup() != null
					&& design.getPrivateparamgroup().getMechanicprivateparam() != null) {
				privateparams = design.getPrivateparamgroup().getMechanicprivateparam();
			}
			for (Face node : piece.getMechanicDesignElementDefinition().getAssemblySystemsfaces()) {
				// Each face node gets its own FaceModel, whose generic debitage is built from the
				// design parameters before its assembly system is chosen.
				final FaceModel face = new FaceModel(node,piece);
				face.constructGenericDebitage(privateparams, publicparams, node, piece);
				// A face that imports its system, or has none yet, takes the system of the
				// preference resolved for its side, and that system is written back onto the node.
				// If no preference is found, the face is skipped entirely: it is not added to the
				// piece and gets no containers.
				if(node.isImportMethod()|| node.getAssemblySystem()==null) {
					AssemblySystemsPreference assemblySystemsPreference = AssemblySystemsPreferenceResolver.resolvePreference(design, node.getSide());
					if(assemblySystemsPreference == null) {
						
						continue;
					}
						
					node.setAssemblySystem(assemblySystemsPreference.getAssemblySystem());	
					}
				
					
				// The face is added to the piece whether or not its EXIST value is true; only the
				// container placement depends on it.
				piece.getFaces().add(face);
				if((boolean) face.get("EXIST")) {
					Axe faceAXE= getFaceAxe(face);
					for (AssemblySystem assemblySystem : node.getAssemblySystem().getAssemblySystems()) {
						// The length range is half-open, minimum included and maximum excluded.
						// With minRange 300 and maxRange 600, a 300 long face is accepted and a
						// 600 long face is skipped.
						if(face.getLongeurext()<assemblySystem.getMinRange()||
								face.getLongeurext()>=assemblySystem.getMaxRange()) {
							continue;
						}
						for (AssemblyContainer container : assemblySystem.getAssemblies()) {
							if(container.getAssembly()==null) {
								continue;
							}
							final AssemblyContainerModel model = new AssemblyContainerModel(container,face);
							// Container debitage gets no private parameters, only the public
							// parameters of the enclosing assembly system.
							model.constructGenericDebitage(null, assemblySystem.getPublicparamgroup().getMechanicpublicparam(), container, face);
							// The container joins the face's assembly list before the intersection
							// test, so it is listed there even when it meets no other piece.
							face.getAssemblies().add(model);
							List<Piece2D> intesectedPiece = Piece2D.getIntersectedPieces(model,piece.getRoot());
							// The container is treated as a joint only when at least two pieces
							// under the root are found intersecting it. Only then is it checked,
							// added as a face element and given machining.
							if(intesectedPiece.size()>1 && !intesectedPiece.isEmpty() 
									&& intesectedPiece.stream().filter(p -> !p.equals(piece)).findAny()!=null ) {
								checkAssemblyIntersectionWithPieces(piece, face, faceAXE, model, intesectedPiece);
								face.addElement(model);
								if(model.getNode().getAssembly().getUsinage()!=null) {
									createContainerUsianges(usins,cavityOnly,face,model);
								}
							}
						}
					}
				}
			}
			
		}else {
			return;
		}
	}
	/**
	 * Machining for one container is built into a fresh list, attached to the container, and then
	 * appended to the caller's list.
	 */
	public static void createContainerUsianges(List<Usinage> usins,boolean cavityOnly, FaceModel plane, AssemblyContainerModel container) throws DesignException, GeometricEngineException {
		//Variables
		final Matrix4 transform = plane.getTransformMatrix();
		final Matrix3 rotationMatrix = plane.getRotationMatrix();
		final Vector3 containerPos = container.getPosition();

		//Iteration
		final UsinageNode usinageNode = container.getNode().getAssembly().getUsinage();
		List<Usinage> usinsnode = new ArrayList<>();
		MechanicDesignUsinageManager.buildUsinageNode(plane,usinageNode,usinsnode,cavityOnly);
		for(Usinage usin : usinsnode) {
			// Only holes (Trou) are moved into piece coordinates; other machining keeps the
			// coordinates buildUsinageNode gave it but is still attached and collected.
			if(usin instanceof Trou tr) {
				transormTrouToPiece(plane.getPiece(),transform, rotationMatrix, container.getNode(), containerPos, tr);
			}
			container.addUsinage(usin);
		}
		usins.addAll(usinsnode);

	}
	/**
	 * The hole is rewritten in place, in this order: position, direction, name, then ownership by
	 * the piece.
	 */
	public static void transormTrouToPiece(Piece2D parent,Matrix4 transform, Matrix3 rotationMatrix, AssemblyContainer container, Vector3 containerPos, final Trou tr) throws DesignException, GeometricEngineException {
		//Translation & Rotation
		Vector3 trPos = new Vector3((float) (tr.getXpos() + containerPos.x),
				(float) (tr.getYpos() + containerPos.y), (float) (tr.getZpos() + containerPos.z));
		// The container offset is added first, then the face transform maps the point to the
		// piece. A hole at (5,0,10) in a container at (100,32,0) becomes (105,32,10) before the
		// transform.
		final Vector3 piecePos = trPos.cpy().mul(transform);
		tr.setXpos(piecePos.x);
		tr.setYpos(piecePos.y);
		tr.setZpos(piecePos.z);
		// rotation
		final Vector3 VoriginDirection = tr.getDirection().toVector();
		// The direction gets only the rotation part, never the translation, and is then snapped
		// back to a Direction value.
		final Vector3 VRotatedDirection = VoriginDirection.cpy().mul(rotationMatrix);
		tr.setDirection(Direction.fromVector(VRotatedDirection));

		// The container name and the name of the hole's parent design are appended to the hole's
		// name.
		tr.setName(tr.getName() + " " + container.getName()+" "+tr.getParentdesign().getName());
		tr.setMother(parent);
		parent.addElement(tr);
	}
	/**
	 * Maps the face's X direction to its axis and ignores the sign, so XPLUS and XMINUS both give
	 * X.
	 */
	public static Axe getFaceAxe(final FaceModel face) {
		final Direction faceDirection = face.getDirX();
		// X is the value kept when the direction matches none of the cases.
		Axe faceAXE=Axe.X;
		switch (faceDirection) {
		case XPLUS:
		case XMINUS: {
			faceAXE = Axe.X;
			break;
		}
		case YPLUS:
		case YMINUS: {
			faceAXE = Axe.Y;
			break;
		}
		case ZPLUS:
		case ZMINUS: {
			faceAXE = Axe.Z;
			break;
		}
		}
		return faceAXE;
	}
	public static void checkAssemblyIntersectionWithPieces(Piece2D piece, final FaceModel face, Axe faceAXE,
			final AssemblyContainerModel model, List<Piece2D> intesectedPiece) {
		Piece2D mother=null;
		// The piece that owns the face is removed by equals, so only other pieces are judged.
		List<Piece2D> intersected = intesectedPiece.stream().filter(p -> !p.equals(piece)).collect(Collectors.toList());
		for(Piece2D intersect: intersected) {
			switch (faceAXE) {
			case X: {
				// A VERTICAL piece on an X face, a HORIZONTAL one on a Y face, and a PROUFOUND one
				// on a Z face is flagged at once. The continue then moves to the next piece
				// without the tangency test.
				if(intersect.getPieceOrientation().equals(Orientation.VERTICAL)) {
					intersect.setErrorexist(true);
					// Error messages are appended after a line break, so earlier errors on the
					// same piece are kept.
					intersect.setErrormsg(intersect.getErrormsg()+"\nPièce "+intersect.getName()+" est en intersection avec Assemblage "+
							model.getNode().getAssembly().getName()+" de "+piece.getName()+">"+face.getName()+">"+model.getName());
					System.err.println("Pièce 2"+intersect.getName()+" est en intersection avec Assemblage "+
							piece.getName()+">"+face.getName()+">"+model.getName());
					continue;
				}
				// The break only leaves the switch, so pieces that pass the orientation check go
				// on to the tangency test.
				break;
			}
			case Y: {
				if(intersect.getPieceOrientation().equals(Orientation.HORIZONTAL)) {
					intersect.setErrorexist(true);
					intersect.setErrormsg(intersect.getErrormsg()+"\nPièce "+intersect.getName()+" est en intersection avec Assemblage "+
							model.getNode().getAssembly().getName()+" de "+piece.getName()+">"+face.getName()+">"+model.getName());
					System.err.println("Pièce 3"+intersect.getName()+" est en intersection avec Assemblage "+
							piece.getName()+">"+face.getName()+">"+model.getName());
					continue;
				}
				break;
			}
			case Z: {
				if(intersect.getPieceOrientation().equals(Orientation.PROUFOUND)) {
					intersect.setErrorexist(true);
					intersect.setErrormsg(intersect.getErrormsg()+"\nPièce "+intersect.getName()+" est en intersection avec Assemblage "+
							model.getNode().getAssembly().getName()+" de "+piece.getName()+">"+face.getName()+">"+model.getName());
					System.err.println("Pièce 4"+intersect.getName()+" est en intersection avec Assemblage "+
							piece.getName()+">"+face.getName()+">"+model.getName());
					continue;
				}
				break;
			}
			}
			// A tangent piece becomes the container's mother piece; with several tangent pieces,
			// the last one in the list wins. Any other intersection flags the piece as an error.
			if(
					piece.isIntersect(intersect).equals(IntersectionType.TANGENT)
					) {
				mother = intersect;
				model.setMotherPiece(mother);
			}else {
				intersect.setErrorexist(true);
				intersect.setErrormsg(intersect.getErrormsg()+"\nPièce "+intersect.getName()+" est en intersection avec Assemblage "+
						piece.getName()+">"+face.getName()+">"+model.getName());
				System.err.println("Pièce "+intersect.getName()+" est en intersection avec Assemblage "+
						piece.getName()+">"+face.getName()+">"+model.getName());
			}
		}
	}
	/**
	 * Returns the box's outer extent along the direction's axis, whatever its sign; the final
	 * return is the length.
	 */
	public static double getDimentionFromDirection(Direction dir,DesignObject3D box) {
		switch(dir) {
		case XPLUS:
		case XMINUS:
			return box.getLongeurext();
		case YPLUS:
		case YMINUS:
			return box.getHauteurext();
		case ZPLUS:
		case ZMINUS:
			return box.getProfondeurext();
		}
		return box.getLongeurext();
	}
	/**
	 * Plus directions measure the offset from the box origin, minus directions from the far end.
	 * With XMINUS, a length of 800 and an offset of 37, the result is 763.
	 */
	public static double getPositionFromDirection(Direction dir,DesignObject3D box,double decalage) {
		switch(dir) {
		case XPLUS:
			return decalage;
		case XMINUS:
			return  box.getLongeurext()-decalage;
		case YPLUS:
			return  decalage;
		case YMINUS:
			return box.getHauteurext()-decalage;
		case ZPLUS:
			return decalage;
		case ZMINUS:
			return box.getProfondeurext() - decalage;
		}
		return decalage;
	}
	/**
	 * Returns the unit vector of the direction's axis; the sign is dropped, so XMINUS also gives
	 * (1,0,0).
	 */
	public static Vector3 getVector(Direction dir) {
		switch(dir) {
		case XPLUS:
		case XMINUS:
			return new Vector3(1, 0, 0);
		case YPLUS:
		case YMINUS:
			return new Vector3(0, 1, 0);
		case ZPLUS:
		case ZMINUS:
			return new Vector3(0, 0, 1);
		}
		return new Vector3(1, 0, 0);
	}
	/**
	 * Ajoute les US des compositions au design courant, ceci pour conserver la gestion des assemblages des noeuds parents
	 * @param mechanicdesign
	 */
	public void ubdateChildsAssemblyPreferences(MechanicDesign mechanicdesign) {
		
		// Unlike the other methods this one is an instance method. It updates only the direct
		// children; deeper descendants are not visited here.
		if(mechanicdesign==null || mechanicdesign.getMechanicdesign()==null || mechanicdesign.getMechanicdesign().isEmpty()) {
			return;
		}
		for(MechanicDesign child:mechanicdesign.getMechanicdesign()) {
			updateAssemblyPreferencesFromParentDesign(mechanicdesign, child);
		}
		
	}
	
	/**
	 * Met à jour les préférences d'assemblage découlant du noeud parent pour le noeud enfant, tout en évitant la suppression des préférences locales existantes.
	 *
	 * @param parentDesign Noeud parent
	 * @param mechanicDesign Noeud enfant
	 */
	public static void updateAssemblyPreferencesFromParentDesign(MechanicDesign parentDesign, MechanicDesign mechanicDesign) {
	    // Les préférences du noeud parent sont celles qui viennent également de ses parents
	    AssemblySystemsPreferenceGroup parentPreferences = parentDesign.getAssemblySystemsPreferences();
	    // The parent's imported list already holds what it inherited, so passing it on carries
	    // preferences from all ancestors down one level at a time.
	    List<AssemblySystemsPreference> parentImportedPreferences = parentDesign.getInportedAssemblySystemsPreferences();

	    // Obtenir, les préférences actuelles de l'enfant
	    AssemblySystemsPreferenceGroup preferences = mechanicDesign.getAssemblySystemsPreferences();

	    // Préférences à importer depuis le noeud parent (sans remplacer les préférences locales)
	    List<AssemblySystemsPreference> importedPreferencesFromParent = new ArrayList<>();

	    // Vérifier les préférences "natives" du noeud parent
	    if (parentPreferences != null && !parentPreferences.getPreferences().isEmpty()) {
	        for (AssemblySystemsPreference parentPref : parentPreferences.getPreferences()) {
	            // Si l'enfant n'a pas explicitement redéfini cette préférence locale
	            if (preferences == null || preferences.getPreferences().isEmpty() || !checkPreferenceExist(preferences.getPreferences(), parentPref)) {
	                // A parent's native preference is inherited unless the child already has a
	                // local preference that checkPreferenceExist treats as the same side.
	                importedPreferencesFromParent.add(parentPref);
	            }
	        }
	    }

	    // Vérifier les préférences importées du noeud parent
	    if (parentImportedPreferences != null && !parentImportedPreferences.isEmpty()) {
	        for (AssemblySystemsPreference parentPref : parentImportedPreferences) {
	            // Vérifier si l'enfant possède déjà cette préférence localement ou via une autre source
	            boolean alreadyInPreferences = (preferences != null && !preferences.getPreferences().isEmpty()) && checkPreferenceExist(preferences.getPreferences(), parentPref);
	            // Native parent preferences are collected first, so for the same side they win
	            // over the parent's imported ones, which are then dropped as already imported.
	            boolean alreadyImported = checkPreferenceExist(importedPreferencesFromParent, parentPref);

	            if (!alreadyInPreferences && !alreadyImported) {
	                importedPreferencesFromParent.add(parentPref);
	            }
	        }
	    }

	    // Mettre à jour uniquement la liste imported preferences de l'enfant, pas sa liste locale
	    mechanicDesign.getInportedAssemblySystemsPreferences().clear();
	    // The child's imported list is cleared and refilled, so repeated calls do not pile up
	    // duplicates; its local group is never changed.
	    mechanicDesign.getInportedAssemblySystemsPreferences().addAll(importedPreferencesFromParent);
	}
	/**
	 * Two preferences match when they have the same face side and neither covers all sides, or
	 * when both cover all sides. A specific side and an all-sides preference never match, so a
	 * child's all-sides preference does not block a parent's specific one.
	 */
	public static boolean checkPreferenceExist(List<AssemblySystemsPreference> preferences, AssemblySystemsPreference parentPref) {
		return preferences.stream().anyMatch(
				pref -> (pref.getFaceSide().equals(parentPref.getFaceSide()) && !pref.isAllSides() && !parentPref.isAllSides() ) 
				|| (pref.isAllSides() && parentPref.isAllSides()));
	}
	public static AssemblySystemsPreference resolveAssemblyPreference(MechanicDesign design, MachineSides faceSide) {
	    // Étape 1 : Vérifier les préférences locales natives
	    AssemblySystemsPreferenceGroup localPreferences = design.getAssemblySystemsPreferences();
	    // Local preferences are searched before any imported one, so even a local all-sides
	    // preference beats an imported preference for the exact side.
	    if (localPreferences != null && !localPreferences.getPreferences().isEmpty()) {
	        // Chercher d'abord une préférence spécifique (non allSides)
	        Optional<AssemblySystemsPreference> localPref = localPreferences.getPreferences().stream()
	                .filter(pref -> pref.getFaceSide().equals(faceSide) && !pref.isAllSides())
	                .findFirst();

	        // Within a group, a preference for the exact side is taken before an all-sides one,
	        // and the first match in list order wins.
	        if (localPref.isPresent()) {
	            return localPref.get(); // Priorité locale spécifique
	        }

	        // Sinon, utiliser une préférence "allSides" native s'il en existe une
	        Optional<AssemblySystemsPreference> localAllSidesPref = localPreferences.getPreferences().stream()
	                .filter(pref -> pref.isAllSides())
	                .findFirst();

	        if (localAllSidesPref.isPresent()) {
	            return localAllSidesPref.get(); // Priorité locale globale
	        }
	    }

	    // Étape 2 : Vérifier les préférences importées (en second)
	    List<AssemblySystemsPreference> importedPreferences = design.getInportedAssemblySystemsPreferences();
	    // Imported preferences are searched only when no local preference matched, in the same
	    // order: exact side first, then all sides.
	    if (importedPreferences != null && !importedPreferences.isEmpty()) {
	        // Chercher d'abord une préférence spécifique (non allSides)
	        Optional<AssemblySystemsPreference> importedPref = importedPreferences.stream()
	                .filter(pref -> pref.getFaceSide().equals(faceSide) && !pref.isAllSides())
	                .findFirst();

	        if (importedPref.isPresent()) {
	            return importedPref.get(); // Préférence importée spécifique
	        }

	        // Sinon, utiliser une préférence "allSides" importée s'il en existe une
	        Optional<AssemblySystemsPreference> importedAllSidesPref = importedPreferences.stream()
	                .filter(pref -> pref.isAllSides())
	                .findFirst();

	        if (importedAllSidesPref.isPresent()) {
	            return importedAllSidesPref.get(); // Préférence importée globale
	        }
	    }

	    // Étape 3 : Retourner null si aucune préférence valide n'a été trouvée
	    return null;
	}
	

	
}
