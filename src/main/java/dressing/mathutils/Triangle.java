package dressing.mathutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import geometry.Arc;
import geometry.Ray;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Vertices are kept by reference, and wind and calculatePlaneCoords write into those same Vector2
 * objects. Angles, bisectors and both circles are derived data that is filled only by the
 * calculate methods.
 */
public class Triangle extends Actor
{
	private	     /** The vertices of the triangle */
	Vector2 v0,v1,v2;
	/**The angles */
	private final float[] angles = new float[3];
	/**The bisectors: each index corresponds to its opposite angle*/
	private final Ray[] bisectors = new Ray[3];
	/**The 3 edges: each index corresponds to its opposite angle*/
	private Edge[] edges = new Edge[3];
	/**The two special circles of the triangle*/
	private Arc circumscribedCircle;
	private Arc incircle;
	
	private Matrix4 worldTransform;
	
	/**
	 * The position of the vertices in space: it's for 3d coords. The universe coordinates have origin = (0,0,0) 
	 * and the Y axis is towards the camera, the X axis is along the plane and the Z is depth.
	 */
	private Vector3[] worldCoords = new Vector3[3];
	
	/**
	 * Constructor that accepts three plane vertices
	 * @param v0
	 * @param v1
	 * @param v2
	 */
	public Triangle(Vector2 v0, Vector2 v1, Vector2 v2)
	{
		// The caller's vectors are stored, not copied, so wind() also changes the vectors the
		// caller passed in.
		this.v0 = v0;
		this.v1 = v1;
		this.v2 = v2;
		calculateEdges();
	}
	
	/**
	 * Constructor that accepts three positional vectors
	 * @param v0
	 * @param v1
	 * @param v2
	 */
	public Triangle(Vector3 v0, Vector3 v1, Vector3 v2)
	{
		// This form leaves v0, v1 and v2 null, so calculatePlaneCoords must run before any 2d
		// method.
		worldCoords[0] = v0;
		worldCoords[1] = v1;
		worldCoords[2] = v2;
	}
	
	/**
	 * Given two edges that share one vertex, returns the third side of their triangle. For
	 * example, ab and ac give the edge with ends b and c.
	 */
	public static Edge complement(Edge edge, Edge otherEdge)
	{
		Vector2[] vertices = new Vector2[3];
		vertices[0] = edge.getV0();
		vertices[1] = edge.getV1();
		Vector2 communVertex = null;
		// If otherEdge's V0 is not on edge, it is the far vertex and V1 is the shared one.
		if(!vertices[0].epsilonEquals(otherEdge.getV0()) && !vertices[1].epsilonEquals(otherEdge.getV0()))
		{
			vertices[2] = otherEdge.getV0();
			communVertex = otherEdge.getV1();
		}
		else
		{
			vertices[2] = otherEdge.getV1();
			communVertex = otherEdge.getV0();
		}
		
		Vector2[] edgeV = new Vector2[2];
		int counter = 0;
		// Keeps the two vertices that are not the shared one, in the order edge.V0, edge.V1, far
		// vertex.
		for(int i = 0;i<3;i++)
		{
			if(!vertices[i].epsilonEquals(communVertex))
			{
				edgeV[counter] = vertices[i];
				counter++;
			}
		}
		return new Edge(edgeV[0] , edgeV[1]);
	}
	
	/**swaps v1 and v2 if needed so that the triangle has the requested
	 * winding (counterclockwise if ccw is true, clockwise otherwise)
	 */
	public void wind(boolean ccw)
	{
		// The sign of the angle from v0->v1 to v0->v2 gives the winding. At zero (collinear
		// points) nothing is swapped.
		Vector2 v10 = v1.cpy().sub(v0);
		Vector2 v20 = v2.cpy().sub(v0);
		float angle = MathUtilities.signedAngle(v10,v20); //up to 180
		
		if((ccw && angle<0 )|| (!ccw && angle>0))
		{
			/* the current winding is the opposite of the requested one
			 */
			
			Vector2 bucket = new Vector2(v1.x,v1.y);
			v1.set(v2.x,v2.y);
			v2.set(bucket.x,bucket.y);	
			
		}
	}
	
	/**
	 * Calculates CORRECTLY the angles between 0 and PI (not
	 * reflex angles!) and populates the angles array.
	 */
	public void calculateAngles()
	{
		// angles[i] is the interior angle at vertex vi, in [0, PI].
		Vector2 u = v1.cpy().sub(v0);
		Vector2 v = v2.cpy().sub(v0);
		angles[0] = MathUtilities.calculateUnsignedAngle(u,v);
		
		u = v2.cpy().sub(v1);
		v = v0.cpy().sub(v1);
		angles[1] = MathUtilities.calculateUnsignedAngle(u,v);
		
		u = v0.cpy().sub(v2);
		v = v1.cpy().sub(v2);
		angles[2] = MathUtilities.calculateUnsignedAngle(u,v);
	}
	
	/**
	 * The three bisectors of the angles of the triangle
	 */
	public void calculateBissectors()
	{
		// v0 - v1 - v2 refer to the vertices of the triangle
		// angle[0] - angle[1] - angle[2] are the respective angles of the vertices of the triangle
		calculateAngles();
		
		/* bisector[0]: bisecting angle defined v0->v1 with direction v0->v2
		 */
		Vector2 bisectorDir = 
				MathUtilities.rotate(new Vector2(v1).sub(v0).nor(),angles[0]/2);
		bisectors[0] = new Ray(v0, bisectorDir.cpy());
		
		bisectorDir = MathUtilities.rotate(new Vector2(v2).sub(v1).nor(),angles[1]/2);
		bisectors[1] = new Ray(v1, bisectorDir.cpy());
		
		bisectorDir = MathUtilities.rotate(new Vector2(v0).sub(v2).nor(),angles[2]/2);
		bisectors[2] = new Ray(v2, bisectorDir.cpy());
	}
	
	public void calculateIncircle()
	{
		// Two bisectors are enough because all three meet at the incenter. The radius is the
		// distance from that center to its projection on the line v0v1.
		calculateBissectors();
		
		Vector2 incircleCenter = 
				MathUtilities.getIntersectionPoint(bisectors[0].getUnitaryEdge(),bisectors[1].getUnitaryEdge());
		
		Vector2 projected = 
				MathUtilities.projectPoint(incircleCenter, v0, v1);
		
		incircle = 
				new Arc(incircleCenter, projected.dst(incircleCenter));
	}
	
	public void calculateCircumscribedCircle()
	{
		// The center is where the lines from getMedian for edges v1v2 and v0v2 cross. The radius
		// is its distance to v1.
		Edge edge_0 = new Edge(v1,v2);
		Edge edge_1 = new Edge(v0,v2);
		Edge m1 = edge_0.getMedian();
		Edge m2 = edge_1.getMedian();
		Vector2 circumCenter = MathUtilities.getIntersectionPoint(m1,m2);
		
		circumscribedCircle = new Arc(circumCenter,v1.cpy().sub(circumCenter).len());
	}
	
	/**
	 * This method uses the fact that the sum of the unsigned central 
	 * angles is 2*PI (360) only if the point is inside the triangle.
	 * (It has got problems with degenerate triangles with area = 0)
	 */
	public boolean contains(Vector2 point,float precision)
	{	
		// For an inside point the three angles add up to 2*PI. For an outside point the largest
		// equals the sum of the other two, so the total is smaller. For example, the centre of an
		// equilateral triangle sees each side at 120 degrees.
		Vector2 toV0 = v0.cpy().sub(point);
		Vector2 toV1 = v1.cpy().sub(point);
		Vector2 toV2 = v2.cpy().sub(point);
		
		// getting the central unsigned angles for the point
		float a2 = MathUtilities.calculateUnsignedAngle(toV0,toV1);
		float a1 = MathUtilities.calculateUnsignedAngle(toV0,toV2);
		float a0 = MathUtilities.calculateUnsignedAngle(toV2,toV1);
		
		// The tolerance is in radians. A point on an edge sees that edge at PI, so it still counts
		// as inside.
		double difference = Math.abs(a0 + a1 + a2 - Math.toRadians(360));
		if(difference > precision)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * The default tolerance is 0.001 radians.
	 */
	public boolean contains(Vector2 point){ return contains(point,0.001f); }
	
	public boolean contains(Edge edge)
	{
		for(Edge edgeX : getEdges())
		{
			if(edgeX.equals(edge , 0.0001f, false))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Both circles are computed on first draw, though only the circumscribed one is shown, and
	 * only while C is held. begin/end are called here, so the renderer must not already be in a
	 * batch.
	 */
	public void draw(ShapeRenderer shapeRenderer)
	{
		if(circumscribedCircle == null)
		{
			calculateCircumscribedCircle();
		}
		if(incircle == null)
		{
			calculateIncircle();
		}
		/**
		 * plain line triangle
		 */
		shapeRenderer.setColor(Color.BLUE);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.triangle(v0.x, v0.y, v1.x, v1.y, v2.x, v2.y);
		shapeRenderer.end();
		
		if(Gdx.input.isKeyPressed(Input.Keys.C))
		{
			circumscribedCircle.drawCircle(shapeRenderer);
		}
	}
	
	public void drawFilled(ShapeRenderer shapeRenderer)
	{
		Color color;
		
		Vector2 v10 = v1.cpy().sub(v0);
		Vector2 v20 = v2.cpy().sub(v0);
		float angle = MathUtilities.signedAngle(v10,v20); //up to 180
		// Green when signedAngle is positive, which is the ccw case in wind(). Red otherwise,
		// including collinear points.
		if(angle>0)
		{
			color = Color.GREEN;
		}
		else
		{
			color = Color.RED;
		}
		
		shapeRenderer.setColor(color);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.triangle(v0.x, v0.y, v1.x, v1.y, v2.x, v2.y);
		shapeRenderer.end();
	}
	
	public Arc getCircumscribedCircle()
	{
		if(circumscribedCircle == null)
		{
			calculateCircumscribedCircle();
		}
		return circumscribedCircle;
	}
	
	public void calculateEdges()
	{
		// edges[i] is the side opposite vertex vi.
		edges[0] = new Edge(v1,v2);
		edges[1] = new Edge(v0,v2);
		edges[2] = new Edge(v0,v1);
	}
	
	/**
	 * Transforms the relative position of the vertices into
	 * absolute vector that correspond with the camera. 
	 * The resulting absolute position depends on the spatial configuration
	 * of the camera and its relation with other objects.
	 * @param view
	 * @param depth
	 * @return
	 */
	public Vector3[] getSpaceCoords(Matrix4 view, float depth)
	{
		// Each vertex is lifted to z = depth and transformed. The new vectors leave v0..v2
		// untouched.
		Vector3[] vertices = new Vector3[3];
		vertices[0] = new Vector3(v0,depth).mul(view);
		vertices[1] = new Vector3(v1,depth).mul(view);
		vertices[2] = new Vector3(v2,depth).mul(view);
		return vertices;
	}
	
	/**
	 * Transforms its 3d coordinates into 2d coordinates in relation to a
	 * provided origing system transform.
	 * @param transform
	 */
	public void calculatePlaneCoords(Matrix4 transform)
	{
		// z is dropped after the transform. Existing vertex objects are reused and not replaced.
		// Edges and cached circles are not rebuilt here.
		Vector3 v = worldCoords[0].cpy().mul(transform);
		if(v0 == null){v0 = new Vector2();}
		if(v1 == null){v1 = new Vector2();}
		if(v2 == null){v2 = new Vector2();}
		
		v0.set(v.x,v.y); 
		v = worldCoords[1].cpy().mul(transform);
		v1.set(v.x,v.y); 
		v = worldCoords[2].cpy().mul(transform);
		v2.set(v.x,v.y); 
	}

	public Vector2 getV0() { return v0;} 
	public Vector2 getV1() { return v1;}
	public Vector2 getV2() { return v2;}
	public Vector3[] getWorldCoords() { return worldCoords;}

	public Edge[] getEdges()
	{
		if(edges[0] == null)
		{
			calculateEdges();
		}
		return edges;
	}
	
	public String toString() 
	{
		return new String("triangle: " + v0.toString() 
		+ "|" + v1.toString() + "|" + v2.toString());
	}

	public Set<Triangle> images()
	{
		// Holds all six orderings of the same vertex objects, so equivalentTo ignores vertex
		// order.
		Set<Triangle> images = new HashSet<Triangle>();

		Triangle traingle01
				= this;
		Triangle traingle021
				= new Triangle(v0, v2, v1);
		Triangle traingle102
				= new Triangle(v1, v0, v2);
		Triangle traingle120
				= new Triangle(v1, v2, v0);
		Triangle traingle201
				= new Triangle(v2, v0, v1);
		Triangle traingle210
				= new Triangle(v2, v1, v0);

		images.add(traingle01 );
		images.add(traingle021);
		images.add(traingle102);
		images.add(traingle120);
		images.add(traingle201);
		images.add(traingle210);
		return images;
	}

	public boolean equivalentTo(Triangle other)
	{
		return images().contains(other);
	}

	@Override
	public int hashCode()
	{
		// Equality is order-sensitive and uses epsilonEquals, so (a,b,c) and (b,a,c) differ. No hash
		// of the coordinates follows a tolerance, so every triangle hashes the same.
		return Objects.hash(Triangle.class);
	}

	/** This depends on the internal ordering of the triangle vertices */
	@Override
	public boolean equals(Object t)
	{
		if (this == t) return true;
		if (t == null || getClass() != t.getClass()) return false;
		Triangle triangle = (Triangle) t;
		if(!v0.epsilonEquals(triangle.v0)) return false;
		if(!v1.epsilonEquals(triangle.v1)) return false;
		if(!v2.epsilonEquals(triangle.v2)) return false;
		return true;
	}

	public static void main(String[] args)
	{
		Vector2 a = new Vector2(2,0);
		Vector2 b = new Vector2(5,3);
		Vector2 c = new Vector2(7,2);
		Vector2 cprime = new Vector2(3.5f,1).scl(2);
		Triangle abc = new Triangle(a,b,c);
		Triangle bac = new Triangle(b,a,c);
		Triangle bacp = new Triangle(b,a,cprime);

		System.out.println("abc equals bca: " + abc.equals(bac));
		System.out.println("abc equals bca: " + abc.equivalentTo(bac));
		System.out.println("bca equals bcap: " + bac.equals(bacp));
		System.out.println("c equals cprime: " + c.epsilonEquals(cprime));

		Edge ab = new Edge(a,b);
		Edge ac = new Edge(a,c);
		Edge edge = complement(ab,ac);
		System.out.println(edge.toString());
		System.out.println("1");
	}
}
