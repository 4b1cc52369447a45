package geometry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.MathUtilities;

import java.util.ArrayList;

public class ShapeBuilder {


	/**
	 * The point count comes from the radius, not from segments: 5πr points, e.g. radius 10 gives
	 * 157 points about 2.29 degrees apart, going clockwise.
	 */
	public static Arc buildCircle(Vector2 center,float radius,int segments){
		int segs = (int)(5*Math.PI*radius);
		Vector2 pointer = new Vector2(radius,0);
		ArrayList<Vector2>points = new ArrayList<>();
		float angle = 360f / segs;
		for(int i = 0;i < segs;i++){
			// Rotation happens before adding, so (radius,0) is the last point, not the first. A
			// radius below 1/(5π) gives no points.
			pointer.rotate(-angle);
			points.add(new Vector2(center).cpy().add(pointer));
		}
		Arc arc = new Arc(center,radius);
		arc.setVertices(points);
		return arc;
	}
	
	
	
	
	/**
	 * create an arc from the center to v0 with a range defined by v1. 
	 * won't move v0 and v1 from position
	 */
	public static  Arc buildCircle(Vector2 center,Vector2 v0,Vector2 v1){//without gap
		// The result holds v0, then segs intermediate points, then v1. The radius is taken from
		// v0, so v1 is only reached exactly when it lies at the same distance.
		float radius = v0.dst(center);
		float angle = MathUtilities.signedAngle(v0.cpy().sub(center), v1.cpy().sub(center));
		Gdx.app.debug("build arc method",""+Math.toDegrees(angle));
		// This gives one segment per 5 units of arc, e.g. radius 50 over π/2 gives 15 segments.
		// With 0 the loop is skipped and only v0 and v1 are kept.
		int segs = (int) Math.abs((angle*radius)/5);
		Vector2 pointer = new Vector2(v0).sub(center);
		ArrayList<Vector2>points = new ArrayList<>();
		points.add(v0.cpy());
		float step = (angle)/segs;
		for(int i = 0;i < segs;i++){
			pointer.rotateRad(step);
			points.add(new Vector2(center).cpy().add(pointer));
		}
		points.add(v1.cpy());
		Arc arc = new Arc(center,radius);
		arc.setVertices(points);
		return arc;
	}
	
	public Arc buildArc(Vector2 center,float radius,int segments){
		// One point per 5 units of circumference, going counterclockwise, e.g. radius 50 gives 62
		// points.
		int segs = (int)(2* Math.PI *radius/5);
		Vector2 pointer = new Vector2(radius,0); 
		ArrayList<Vector2>points = new ArrayList<>();
		float angle = 360f / segs;
		for(int i = 0;i < segs;i++){
			pointer.rotate(angle);
			points.add(new Vector2(center).cpy().add(pointer));
		}
		
		Arc arc = new Arc(center,radius);
		arc.setVertices(points);
		return arc;
	}
	
	public ArrayList<Vector2> createQuadraticBezierCurve(Vector2 P0,Vector2 P1,Vector2 P2){
		ArrayList<Vector2> points = new ArrayList<>();
		// 50 samples from t=0.02 up to about t=1, so P0 itself is never emitted.
		float step = 1/50f;
		int segs = (int)(1/step);
		float t = 0;
		for(int i = 0;i < segs;i++){
			t+=step;
			Vector2 point = MathUtilities.bezierQuadratic(P0,P1,P2,t);
			points.add(point);
		}
		return points;
	}
	
	
	public static ArrayList<Vector3> getCircleVertices(Vector3 normal,float radius,int segments){
		float angularStep = (float) (2*Math.PI / segments);
		// The components are shuffled and then crossed with the normal to get a radius vector
		// perpendicular to it. Equal components shuffle to the normal itself, so (-y, x, 0) is taken
		// then. The circle is centred on the origin.
		Vector3 pointer = new Vector3(normal.y,normal.z,normal.x).crs(normal);
		if(pointer.isZero())
			pointer.set(-normal.y,normal.x,0);
		pointer.nor().scl(radius);
		ArrayList<Vector3> pointOnCircle = new ArrayList<>();
		for(int i = 0;i < segments;i++){//to rotate around the normal
			
			// Vector3.rotate takes degrees, so the radian step is converted here.
			float angle = (float) Math.toDegrees(angularStep*i);
			
			pointOnCircle.add(pointer.cpy().rotate(normal,angle));
		}
			
		
		return pointOnCircle;
	}
	
	
	public static ArrayList<Vector3> rotateCircleVertices(ArrayList<Vector3> circle,Vector3 normal){
		ArrayList<Vector3> rotatedPoints = new ArrayList<>();
		// The old plane normal comes from the first three points, so circle needs at least three
		// non-collinear points.
		Vector3 oldNormal = circle.get(1).cpy().sub(circle.get(0)).crs(circle.get(2).cpy().sub(circle.get(0))).nor();
		// Normalises the caller's vector in place.
		normal.nor();
			
		Vector3 crsProd = oldNormal.cpy().crs(normal);
		float sinus = crsProd.len();
		float cosinus = oldNormal.dot(normal);
		// Opposite normals have no cross product; the turn is then about an axis in the circle's plane.
		if(crsProd.isZero())
			crsProd.set(oldNormal).crs(circle.get(0));
		// The angle between the two normals, from 0 to 180 degrees, about their cross product.
		float angle = (float) (Math.toDegrees(Math.atan2(sinus, cosinus)));
		if(angle > 1)
			System.err.println(angle);
		for(Vector3 circlePoint : circle)
			rotatedPoints.add(circlePoint.cpy().rotate(crsProd,angle));
		return rotatedPoints;
	}
	
	
}
