/*
 * A list of boxes in which a box also counts as present when its Space3D lies inside the Space3D
 * of a stored box.
 */
package tech.dranevik.j3d;

import dressing.model.Solide3D;
import dressing.model.Space3D;

import java.util.ArrayList;

public class SpaceList extends ArrayList<BoxDraw>{

	@Override
	public boolean contains(Object o) {
		boolean res = super.contains(o);
		if(o!=null){
			if(o instanceof BoxDraw){
				Solide3D sp = ((BoxDraw)o).getSolid();
				// The containment scan runs only if plain equality failed and the solid is a
				// space.
				if(!res && sp instanceof Space3D) {
					for(BoxDraw bx : this){
						Solide3D so = bx.getSolid();
						if(so != null && so instanceof Space3D)
							if(((Space3D)so).contains((Space3D) sp)) {
								res = true;
								break;
							}
					}
					
				}
			}
		}
		return res;
	}
	
	public Space3D getParentSpace(Space3D o) {
		for(BoxDraw bx : this){
			Solide3D so = bx.getSolid();
			if(so != null && so instanceof Space3D)
				if(((Space3D)so).contains(o)) {
					// The first match in list order wins.
					return (Space3D) so;					
				}
		}
		return null;
	}
}
