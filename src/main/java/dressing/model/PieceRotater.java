/*
 * Reorients a box-shaped piece by quarter turns about X, Y or Z and rebuilds it as a new piece
 * whose size, holes, grooves and cavities follow the turn. rotatePiece stores the piece center,
 * the rotation matrix and the first boundary vector of the turned corners in fields. rotateTrou
 * and rotateUsinage read those fields, so they give correct results only right after rotatePiece
 * ran on the same piece. rotateForLargestSurface chains turns to pick an orientation by front-face
 * area and machining count.
 */
package dressing.model;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Direction;
import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Util;
import dressing.mathutils.MathUtilities;

import java.util.ArrayList;

import org.gardaria.debitage.engine.core.evalutor.GeometricEngineException;

public class PieceRotater {
	
	Vector3 center ;
	Matrix4 transform;
	Vector3 origin;
	/**
	 * Tries quarter turns about X, Y and Z, never the unturned piece, and keeps the one with the
	 * largest front length×height; ties keep the earlier axis because the test is strict. With
	 * firstRot true, the winner goes through one more such round first.
	 */
	public Piece2D rotateForLargestSurface(Piece2D piece,boolean firstRot) {
		ArrayList<Piece2D> images = new ArrayList<Piece2D>();
		images.add(rotatePiece(piece, Vector3.X, 1));
		images.add(rotatePiece(piece, Vector3.Y, 1));
		images.add(rotatePiece(piece, Vector3.Z, 1));
		Piece2D largest = images.get(0);
		
		for (int i = 0; i < images.size(); i++) {
			if(getSurface(PlanUsinage.FRONT, images.get(i))> getSurface(PlanUsinage.FRONT, largest)) {
				largest = images.get(i);
			}
		}
		if(firstRot) {
			return rotateForLargestSurface(largest, false);
		}else {
			// The half turn about X wins unless it has fewer machinings.
			Piece2D flipped = rotatePiece(largest, Vector3.X, 2);
			largest = largest.getusinage().size() > flipped.getusinage().size() ? largest : flipped;
			double l = (float)Util.getPieceL(largest,PlanUsinage.FRONT);
			double h = (float)Util.getPieceH(largest,PlanUsinage.FRONT);
			// A front length below the height gets one more quarter turn about Z.
			if(l<h) {
				largest = rotatePiece(largest, Vector3.Z, 1);
			}
			return largest;
		}
	}
	/**
	 * Example: a 564×18×535 piece turned once about Z has centered corners at ±282, ±9, ±267.5;
	 * the turn maps (x,y) to (-y,x), giving a new size of 18×564×535.
	 */
	public Piece2D rotatePiece(Piece2D element,Vector3 axis, int times) {

		float l = (float)element.getLongeurext();
		float h = (float)element.getHauteurext() ;
		float d = (float)element.getProfondeurext() ;
		center = new Vector3(l,h,d).scl(0.5f);// center of piece
		
		transform = new Matrix4(Vector3.Zero,new Quaternion(axis, 90*times),new Vector3(1,1,1));//rotation
		
		ArrayList<Vector3> corners = element.getCornersList();
		
		ArrayList<Vector3> rotatedCorners = new ArrayList<Vector3>();
		corners.forEach( c ->{
			rotatedCorners.add(c.cpy().sub(center)
					.mul(transform)
					);
		});
		
		Vector3[]bounds = MathUtilities.getBoundaries(rotatedCorners);
		origin = bounds[0];
		rotatedCorners.forEach(c-> {c.sub(origin);MathUtilities.round(c,0);});
		Vector3 rdims =bounds[1].cpy().sub(bounds[0]);
		MathUtilities.round(rdims,0);
		Piece2D rotated = new Piece2D();
		
		rotated.setLongeurext(rdims.dot(Vector3.X));
		rotated.setHauteurext(rdims.dot(Vector3.Y));
		rotated.setProfondeurext(rdims.dot(Vector3.Z));
		
		rotated.setName(element.getName());
		
		
		
		// Only holes, cavities and grooves are carried over. A failure is printed, and the piece
		// keeps the machinings added before it.
		try {
			for (Usinage u : element.getusinage()) {
				if(u instanceof Trou) {
					Trou tRotated = rotateTrou((Trou) u);
					tRotated.setParentdesign(rotated);
					rotated.addElement(tRotated);
				}else if(u instanceof Cavity || u instanceof Rainure) {
					Usinage uRotated = rotateUsinage( u);
					uRotated.setParentdesign(rotated);
					rotated.addElement(uRotated);
				}
			}
		} catch (DesignException | GeometricEngineException e) {
			e.printStackTrace();
		}
		
		return rotated;

	}
	
	/**
	 * Relies on the fields from the latest rotatePiece call. The start is centered, turned and
	 * shifted by origin; the direction is only turned, then mapped back to a Direction.
	 */
	public Trou rotateTrou(Trou trou) {
		Direction direction = trou.getDirection();
		Vector3 dir = direction.toVector();
		Vector3 start = trou.getStart().sub(this.center).mul(transform).sub(origin);
		Trou rotatedTrou = new Trou();
		Vector3 v = (dir.cpy().mul(transform));
		Direction rotatedDirection = Direction.fromVector(v);
		rotatedTrou.setDirection(rotatedDirection);
		rotatedTrou.setDiameter(trou.getDiameter());
		rotatedTrou.setDepth(trou.getDepth());
		rotatedTrou.setXpos(start.x);
		rotatedTrou.setYpos(start.y);
		rotatedTrou.setZpos(start.z);
		return rotatedTrou;
	}
	
	/**
	 * Turns and rounds the corners in place, then rebuilds the box their bounds span; a groove
	 * stays a groove, and anything else becomes a cavity.
	 */
	public Usinage rotateUsinage(Usinage usinage) {
		ArrayList<Vector3> corners = usinage.getCorners();
		
		corners.forEach( c ->{
			c.sub(center)
    		.mul(transform).sub(origin)
    		;
			
			MathUtilities.round(c, 0);
		});
		Vector3[]bounds = MathUtilities.getBoundaries(corners);
		Usinage rotated ;
		if(usinage instanceof Rainure) {
			rotated = new Rainure();
		}else {
			rotated = new Cavity();
		}
		rotated.setPosition(bounds[0]);
		rotated.setSize(bounds[1].cpy().sub(bounds[0]));
		return rotated;
	}
	public float getSurface(PlanUsinage faceup,Piece2D p) {
		return  (float)(Util.getPieceL(p,faceup)*Util.getPieceH(p,faceup));
	}
	
	/**
	 * Prints where a quarter turn about Z moves points offset by the center of a 564×18×535 piece:
	 * (1,0,0) becomes (283,9,267.5) and prints as about (-9,283,267.5).
	 */
	public static void main(String[] args) {

		float l = 564;
		float h = 18;
		float d = 535 ;
		Vector3 center = new Vector3(l,h,d).scl(0.5f);// center of piece
		
		Matrix4 transform = new Matrix4(Vector3.Zero,new Quaternion(Vector3.Z, 90),new Vector3(1,1,1));//rotation
		
		Vector3 l_ = new Vector3(1,0,0).add(center).mul(transform);
		Vector3 h_ = new Vector3(0,1,0).add(center).mul(transform);
		Vector3 d_ = new Vector3(0,0,1).add(center).mul(transform);
		
		Vector3 centerX = center.cpy().add(center).mul(transform);
		
		Vector3 originX = Vector3.Zero;
		
		System.out.println(l_.sub(originX));
		System.out.println(h_.sub(originX));
		System.out.println(d_.sub(originX));
		System.out.println(centerX);
		System.out.println(originX);
		
	}

}
