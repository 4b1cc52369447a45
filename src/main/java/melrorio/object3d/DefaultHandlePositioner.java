package melrorio.object3d;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.model.types.PieceType;
import dressing.model.types.PoigneeType;

import java.util.List;

import org.gardaria.rule_engin.FactsRealm;
import org.gardaria.rule_engin.NaiveRuleExecutor;
import org.gardaria.rule_engin.Rule;

import utils.EmfUtils;

/**
 * Singleton rules class to define default handlePosition for each door
 * 
 * Defines positions for FACES ONLY
 *
 */
public class DefaultHandlePositioner {
	
	/**
	 * Replaced by every bind, and the rules read and write it. Each result must therefore be read
	 * before the next bind.
	 */
	private FactsRealm facts;
	
	private NaiveRuleExecutor ruleExecutor;
	
	private Rule existenceRule;
	
	private Rule orientationRule;
	
	private Rule singleDoorRule;
	
	private Rule heightRule;
	
	private Rule sideRule;
	
	private Rule centeredRule;
	
	private Rule shapeLRule;
	
	 
	
	private static DefaultHandlePositioner positioner;
	
	/**
	 * The rules are built once, here. Obtain the instance through getPositioner.
	 */
	private DefaultHandlePositioner() {
		init();
	}
	
	
	/**
	 * Create rules
	 */
	public void init() {
		createExistenceRule();
		createOrientationRule();
		createSingleDoorRule();
		createHeightRule();
		createSideRule();
		createCenteredRule();
		createshapeLRule();
		
		// Rules call each other's appliedWhen only when run, so the creation order above does not
		// matter, but the execution order does. existenceRule's execute creates the "position"
		// array that later rules index into, and centeredRule reads the rotation set earlier.
		ruleExecutor = new NaiveRuleExecutor();
		
		//order of rules is important (check the dependencies)
		ruleExecutor.addRules(new Rule[] {
					existenceRule, orientationRule, singleDoorRule, heightRule, sideRule, 
					centeredRule, shapeLRule
				});
	}
	
	
	/**
	 * Set default values for the rules to execute
	 * @param piece2d
	 */
	public void bind (Piece2D piece2d, KitchenElement element) {
		
		// Scaled by 0.001, e.g. a width of 600 becomes 0.6.
		Vector3 size = piece2d.getSize().scl(0.001f);
		Vector3 center = piece2d.getCenter().scl(0.001f);
		// The inverse translation maps the facade centre to the origin.
		Matrix4 transform = new Matrix4().setToTranslation(center).inv();
		
		// A facade deeper (z) than wide (x) is turned so that its face lies in XY, swapping x and
		// z. Example: size (0.02, 0.7, 0.5) maps to (-0.5, 0.7, 0.02).
		if(size.x < size.z) {
			transform.set(
					new Vector3(0, 0, -1),
					new Vector3(0, 1, 0),
					new Vector3(1, 0, 0),
					center.cpy()
					).inv();
			 				
			//recalculate
			size.mul(transform).sub(new Vector3().mul(transform));
			
			// Subtracting the transformed origin removed the translation. The absolute values drop
			// the signs flipped by the rotation, giving (0.5, 0.7, 0.02).
			size.x = Math.abs(size.x);
			size.y = Math.abs(size.y);
			size.z = Math.abs(size.z);
			
		}
		
		// add facts
		facts = new FactsRealm();
		facts.addFact("facade", piece2d);
		facts.addFact("transform", transform);
		facts.addFact("element", element);
		facts.addFact("handler_type", EmfUtils.getPoigneeType(element.getDesignObject()));
		facts.addFact("size", size);
		// Seeded with 0 so the Float reads in the callers never get null, even when no rule sets a
		// rotation.
		Float rotation = 0.0f;
		facts.addFact("rotation", rotation);
		
	}
	
	
	/**
	 * This function will fill related properties only
	 * Transform is usually filled at first instance , fron prototype positions
	 * 
	 * This method will fill position and rotation. To generate transfom,
	 * we need to know handleSize but this one must be determined at the factory part as the 
	 * element is typed as KitchenElement
	 * @param element
	 */
	public void calculateRelativeProperties(KitchenElement element) {
		//rebind this
		 List<Piece2D> facades = element.getDesignObject().getListPieces().stream()
					.filter(p ->  p.getPiecetype().isFacade())
					.toList();
		 
		 // bind runs once per facade, so each facade is judged on fresh facts.
		 for(Piece2D facade : facades) {
			 
			 //bind to current
			 bind(facade, element);

			 //determine position
			 ruleExecutor.execute(facts);
			
			 // Null when existenceRule did not fire. The stored relative position is then left as
			 // it is, while the rotation is still written.
			 int[] position = facts.getFact("position", int[].class);
			 float rotation = (float)facts.getFact("rotation", Float.class); //at least 0
			 
			 // getDoorHandle must return a handle for every facade name.
			 DoorHandle model = element.getDoorHandle(facade.getName());
			 
			 if(position != null) {
				 model.setRelativePosition(position[0], position[1]);
			 }
			 model.setRotation((int) rotation);
		 }
	}
	
	
	
	/**
	 * This method is used as procedural sizing where handle is supposed generic
	 * 
	 * @param facade
	 * @param element
	 * @return
	 */
	public Matrix4 calculateDefaultHandlerTransform(Piece2D facade, KitchenElement element ) {
		
		bind(facade, element);
		
		ruleExecutor.execute(facts);
		
		int[] position = facts.getFact("position", int[].class);
		Matrix4 transform = null;
		
		if(position != null) {
			float rotation = (float)facts.getFact("rotation", Float.class); //at least 0
			DoorHandle model = element.getDoorHandle(facade.getName());
			// Rotated about Z in degrees and then made positive. For example, half size (0.1,
			// 0.01, 0.015) at 90 becomes (0.01, 0.1, 0.015). The padding then adds 0.02 in x and
			// y.
			Vector3 modelHalfSize = model.getDimension().cpy().scl(0.5f).rotate(Vector3.Z, rotation);
			
			modelHalfSize.x = Math.abs(modelHalfSize.x);
			modelHalfSize.y = Math.abs(modelHalfSize.y);
			modelHalfSize.z = Math.abs(modelHalfSize.z);
			
			float padding = 0.02f;
			modelHalfSize.add(padding,padding,0);

			final Vector3 facadeHalfSize = facts.getFact("size", Vector3.class).scl(0.5f);
			final Vector3 facadeCenter = new Vector3();
			
			// Each position component (-1, 0 or 1) picks an edge or the centre, and the handle is
			// pulled inward by its own padded half size. Example: facade half (0.3, 0.35, 0.01),
			// position (1, -1) and padded half (0.03, 0.12, 0.015) give (0.27, -0.23, 0.01). scl
			// changes the stored "size" fact in place, which is why bind runs first.
			Vector3 translation = facadeCenter.add(
					facadeHalfSize.scl(position[0], position[1], 1)
					).sub(modelHalfSize.scl(position[0], position[1], 0));		
			
			Quaternion q = new Quaternion(Vector3.Z, rotation);
			transform = new Matrix4(translation, q, new Vector3(1f,1f,1f));
			
			//handle distances to wall origin as the same as from the wall gizmo
			Matrix4 pieceTransform = facts.getFact("transform", Matrix4.class);
			// The stored transform is the inverse of the facade placement. inv restores the
			// placement (in place, on that fact), and mulLeft expresses the handle in the piece's
			// frame.
			transform.mulLeft(pieceTransform.inv());
			
			
		}
		
		return transform;
	}
	

	/**
	 * This method  is used when setting loaded model only
	 * @param facade
	 * @param element
	 * @return
	 */
	public Matrix4 calculateHandlerTransform(Piece2D facade, KitchenElement element) {
		
		if(facts != null) {
			 facts.clear();
		}
		
		DoorHandle model = element.getDoorHandle(facade.getName()); //must exist

		 //determine default position
		 bind(facade, element);
		 ruleExecutor.execute(facts);
		 
		 Matrix4 transform = null;
		 
		 // Here the rules only decide whether a handle exists. Position and rotation come from the
		 // stored handle.
		 if(facts.getFact("position", int[].class) != null) {
			 
			 int[] position = model.getRelativePosition();
			 float rotation = (float)model.getRotation();
			 
			 Vector3 modelHalfSize = model.getDimension().cpy().scl(0.5f).rotate(Vector3.Z, rotation);
			 
			 modelHalfSize.x = Math.abs(modelHalfSize.x);
			 modelHalfSize.y = Math.abs(modelHalfSize.y);
			 modelHalfSize.z = Math.abs(modelHalfSize.z);
			 
			 float padding = 0.02f;
			 modelHalfSize.add(padding,padding,0);

			 final Vector3 facadeHalfSize = facts.getFact("size", Vector3.class).scl(0.5f);
			 final Vector3 facadeCenter = new Vector3();
				
			 // z is scaled by -1 here, so the handle's half depth is added: a facade half of 0.01
			 // plus 0.015 gives z = 0.025.
			 Vector3 translation = facadeCenter.add(
						facadeHalfSize.scl(position[0], position[1], 1)
						).sub(modelHalfSize.scl(position[0], position[1], -1));		
			
			Quaternion q = new Quaternion(Vector3.Z, rotation);
			transform = new Matrix4(translation, q, new Vector3(1f,1f,1f));
		 
			//handle distances to wall origin as the same as from the wall gizmo
			Matrix4 pieceTransform = facts.getFact("transform", Matrix4.class);
			transform.mulLeft(pieceTransform.inv());
		}
		
		 return transform;
	}
	
	
	
	/**
	 * Check the conditions
	 */
	public void createExistenceRule() {
		// Fires only for AVEC_POIGNEE. Its execute seeds position (0, 0), which later rules
		// overwrite one axis at a time.
		existenceRule = new Rule() {
			
			@Override
			public void execute(FactsRealm realm) {
				int[] position = new int[2]; 
				realm.addFact("position", position);
			}
			
			@Override
			public boolean appliedWhen(FactsRealm realm) {
				boolean hasKnobe = facts.getFact("handler_type").equals(PoigneeType.AVEC_POIGNEE);
				
				// For L corner caissons, the door must also meet shapeLRule's condition.
				boolean isShapeL = EmfUtils.getDesignCaissonType(realm.getFact("element", KitchenElement.class)
								.getDesignObject()).contains("COINS_L");
				
				if(hasKnobe) {
					
					//no further condition
					if(!isShapeL) {
						return true;
					}
					
					//what does it say about shape L, let's go
					return shapeLRule.appliedWhen(realm);
				}
				
				return false;
			}
		};
	}
	
	
	public void createOrientationRule() {
		orientationRule = new Rule() {
			
			@Override
			public void execute(FactsRealm realm) {
				Vector3 size = facts.getFact("size", Vector3.class);
				
				// A width equal to the height counts as vertical and gets 90.
				float rot = size.x > size.y ? 0 : 90;
				
				facts.addFact("rotation", rot);
			}
			
			@Override
			public boolean appliedWhen(FactsRealm realm) {
				return existenceRule.appliedWhen(realm);
			}
		};
	}
	
	
	/*
	 * For single door, set it via sides
	 */
	public void createSingleDoorRule() {
		singleDoorRule = new Rule() {
			
			@Override
			public void execute(FactsRealm realm) {
				//all default
				facts.addFact("rotation", 0f);
				facts.getFact("position", int[].class)[0] = 0;
			}
			
			@Override
			public boolean appliedWhen(FactsRealm realm) {
				//horizontaly check other
				if(!existenceRule.appliedWhen(realm))
					return false;
				
				DesignObject3D design = facts.getFact("element", KitchenElement.class)
						.getDesignObject();
				
				Piece2D facade = (Piece2D) facts.getFact("facade");
				
				//check if other fact exists
				List<Piece2D> facades = design.getListPieces().stream()
						.filter(p -> {
							if(p ==facade) return false;
							if(p.getPiecetype().isFacade()) return true;
							return false;
						}).toList();
				
				float epsilon = 0.001f;
				
				//only the first other facade is inspected
				for(Piece2D other : facades) {
					
					if(Math.abs(other.getPosition().y - facade.getPosition().y) < epsilon &&
							other.getSize().epsilonEquals(facade.getSize(), epsilon)){
					//hit
					}
					return false;
				}
				
				//else
				return false;
			}
		};
	}
	
	
	public void createHeightRule() {
		heightRule = new Rule() {
			
			@Override
			public void execute(FactsRealm realm) {
				Piece2D facade = facts.getFact("facade", Piece2D.class);
				KitchenElement element = facts.getFact("element", KitchenElement.class);
				
				Vector3 offset = element.getRealWorldPosition().cpy()
						.sub(element.getRealWorldDimension().xyz().scl(0.5f))
						.scl(1000);
				
				// offset is the element's minimum corner, scaled by 1000 to match the facade's
				// measures. Example: offset.y = 900, a facade at 0 in it and a height of 400 give a
				// centre of 1100, so the handle goes at mid height.
				double center = facade.getHauteurext() / 2.0 + offset.y + facade.getPosition().y;
				
				if(center > 1000  && center < 1500 /*if too tall then matter only bottoms*/ ) { //center
					facts.getFact("position", int[].class)[1] = 0;
				}else if(offset.y + facade.getPosition().y > 800) {
					// Facades starting above 800 get the handle on the -y edge (-1); lower facades
					// get it on the +y edge (1).
					facts.getFact("position", int[].class)[1] = -1;
				}else{ // low bot
					facts.getFact("position", int[].class)[1] = 1;
				}
			}
			
			@Override
			public boolean appliedWhen(FactsRealm realm) {
				return existenceRule.appliedWhen(realm);
			}
		};
	}
	
	
	public void createSideRule() {
		sideRule = new Rule() {
			
			@Override
			public void execute(FactsRealm realm) {
				Piece2D facade = realm.getFact("facade", Piece2D.class);
				
				DesignObject3D design = realm.getFact("element", KitchenElement.class)
						.getDesignObject();
				
				Vector3 size = realm.getFact("size", Vector3.class);
				
				//horizontal along x
				if(size.x  > size.y) {
					// A horizontal facade centres the handle in x. Left and right doors take fixed
					// sides. Other facades pick a side by whether they sit left of half the
					// design's length.
					realm.getFact("position", int[].class)[0] = 0;
				}else if(facade.getPiecetype() == PieceType.PORTE_GAUCHE){
					realm.getFact("position", int[].class)[0] = 1;
				}else if(facade.getPiecetype() == PieceType.PORTE_DROITE){
					realm.getFact("position", int[].class)[0] = -1;
				}else {
					//check center
					if(facade.getPosition().x < design.getLongeurext() / 2.0)
						realm.getFact("position", int[].class)[0] = 1;
					else
						realm.getFact("position", int[].class)[0] = -1;
				}
			}
			
			@Override
			public boolean appliedWhen(FactsRealm realm) {
				return existenceRule.appliedWhen(realm);
			}
		};
	}
	
	
	public void createCenteredRule() {
		centeredRule = new Rule() {
			
			@Override
			public void execute(FactsRealm realm) {
				realm.getFact("position", int[].class)[0] = 0;
			}
			
			@Override
			public boolean appliedWhen(FactsRealm realm) {
				return singleDoorRule.appliedWhen(realm) && Math.abs(
						facts.getFact("rotation", Float.class)) < 0.01f;
			}
		};
	}
	
	
	public void createshapeLRule() {
		shapeLRule = new Rule() {
			
			@Override
			public void execute(FactsRealm realm) {
				Piece2D facade = realm.getFact("facade", Piece2D.class);
				
				if(facade.getPiecetype() == PieceType.PORTE_DROITE) {
					// A right door turns the handle by 90°. Any other matching door gets x = -1.
					realm.addFact("rotation", 90f);
				}else {
					facts.getFact("position", int[].class)[0] = -1;
				}
				
				//NOTE positions are not switched
			}
			
			@Override
			public boolean appliedWhen(FactsRealm realm) {
				DesignObject3D parent = realm.getFact("element", KitchenElement.class).getDesignObject();   
				Piece2D facade = realm.getFact("facade", Piece2D.class);
				
				

				// Matches only L corners whose door is opposite the side named by the parent:
				// "Gauche" with PORTE_DROITE, or "Droite" with PORTE_GAUCHE. The name checks are
				// case-sensitive.
				String name = EmfUtils.getDesignCaissonType(parent);
				
				//check the positions
				if(name.contains("COINS_L")) {
					
					//check in parent origin
					if(parent.getName().contains("Gauche") && facade.getPiecetype() == PieceType.PORTE_DROITE) {
						return true;
					}else if(parent.getName().contains("Droite") && facade.getPiecetype() == PieceType.PORTE_GAUCHE) {
						return true;  
					}
					
				}
				
				return false;
			}
		};
	}
	
	
	
	public static DefaultHandlePositioner getPositioner() {
		// Created on the first call, so init runs once, through the constructor.
		if(positioner == null) {
			positioner = new DefaultHandlePositioner();
		}
		
		return positioner;
	}
}
