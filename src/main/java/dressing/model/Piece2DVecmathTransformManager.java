/*
 * Computes offsets and rotations for a flat piece: its offset adds its parent's, recursively, and
 * opening a facade swings left and right doors a quarter turn about the vertical axis.
 */
package dressing.model;

import dressing.model.types.PieceType;

import org.jogamp.vecmath.Vector3d;

public class Piece2DVecmathTransformManager extends VecmathTransformManager{

	public Piece2DVecmathTransformManager(Solide3D owner) {
		super(owner);
	}

	@Override
	public Vector3d getDeviate() {
		Vector3d deviate=new Vector3d(0,0,0);
		deviate.add(this.deviate);
	 	if(owner.getParent()!=null)
	 		deviate.add((Vector3d)owner.getParent().getTransformManager().getDeviate());
	 	
	 	// a piece no longer held by its parent gets no offset
	 	if(owner.getParent()!=null && !owner.getParent().hasMember(owner))
	 		deviate.set(0,0,0);
		return deviate;
	}
	
	@Override
	public void openFacade(boolean open) {
		if(open){
			if(((Piece2D) owner).getPiecetype().equals(PieceType.PORTE_GAUCHE)){
				// With XSize 600 and ZSize 18, a left door moves by (-582, 0, 582) and turns -90
				// degrees, and a right door moves by (582, 0, 582) and turns +90 degrees.
				deviate.set(-(float)(owner.getXSize())+owner.getZSize(),0,(float)owner.getXSize()-owner.getZSize());
				 rotation.set(new Vector3d(0,1,0), - Math.PI / 2);
			}else  if(((Piece2D) owner).getPiecetype().equals(PieceType.PORTE_DROITE)){
				deviate.set((float)(owner.getXSize())-owner.getZSize(),0,(float)owner.getXSize()-owner.getZSize());
				rotation.set(new Vector3d(0,1,0), Math.PI / 2);
			}
			else{
					deviate.set(0,0,0);
					rotation.set(0.0, 1.0, 0.0, 0);
			}	
		}
		else
		{
				deviate.set(0,0,0);
				rotation.set(0.0, 1.0, 0.0, 0);
		}
	}


	
}
