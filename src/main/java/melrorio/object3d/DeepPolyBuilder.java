package melrorio.object3d;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.EarClipper;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Triangle;

import melrorio.shaders.PbrMaterial;

import geometry.Triangle3D;

import java.util.ArrayList;

/**
 * Extrudes a flat polygon into a closed slab. The front face sits at z = +size.z and the back face
 * at z = -size.z, with one quad per edge between them. The slab is therefore 2 * size.z thick
 * before the transform is applied.
 */
public class DeepPolyBuilder {
		
	/**
	 * Set by buildPoly. The face builders write into it, so a part must already be open when they
	 * are called.
	 */
	private MeshPartBuilder partBuilder;
	
	/**
	 * All the vertices represent a 2D plane (z=0).  
	 * Plane vertices define the outer edges.
	 * 
	 * This method creates the whole 3D model for such a plane 
	 * (front, back and side faces).
	 * 
	 * @param partID
	 * @param planeVertices
	 * @param size
	 * @param transform
	 * @param mtl
	 * @param modelBuilder
	 */
	public void buildPoly(String partID, ArrayList<Vector2> planeVertices,
			Vector3 size, Matrix4 transform, PbrMaterial mtl,
			ModelBuilder modelBuilder) {		
		
		// make sure vertices are defined from bot facing top
		MathUtilities.setWinding(planeVertices, 1);
		
		// extract the rotation transform factor		
		Matrix3 rotationTransform = MathUtilities.extractRotation(transform);
		
		// The part opened below is attached to this new node, so each call yields its own node
		// with the id partID.
		Node node = modelBuilder.node();
		node.id = partID;
		
		//material		
		int attrs= VertexAttributes.Usage.Position
				 | VertexAttributes.Usage.Normal
				 | VertexAttributes.Usage.TextureCoordinates;
		
		// Every emitted vertex must set position, normal and UV to match these attributes.
		partBuilder = modelBuilder.part(partID, GL20.GL_TRIANGLES, attrs, mtl);
			
		//front and back faces
		buildFrontAndBackFaces(planeVertices, size, mtl, transform, rotationTransform);
		
		//edges
		buildSideFaces(planeVertices, transform, rotationTransform, size);
	}
	
	

	public void buildAnnularPoly(String partName, ArrayList<Vector2> outerVertices, ArrayList<Vector2> innerVertices,
			Vector3 size, Matrix4 transform, PbrMaterial mtl,
			ModelBuilder modelBuilder) {
		
		//sort the two polygons
		ArrayList<Vector2> readyVertices = sortVertices(outerVertices, innerVertices);
		
		// The merged contour is a single polygon, so the ear clipper treats the hole as part of
		// the outline.
		buildPoly(partName, readyVertices, size, transform, mtl, modelBuilder);
		
	}

	
	/**
	 * if @param holeVertices is empty or null
	 * 
	 * then no treatement is done
	 * 
	 * @param planeVertices
	 * @param holeVertices
	 * @return
	 */
	public ArrayList<Vector2> sortVertices(ArrayList<Vector2> planeVertices, ArrayList<Vector2> holeVertices){
		
		// The outline and the hole get opposite windings so that the spliced contour runs around
		// the hole without crossing itself. setWinding reorders the caller's lists.
		MathUtilities.setWinding(planeVertices, 1);
		
		ArrayList<Vector2> vertices = new ArrayList<Vector2>();
		
		//no treatement
		if(null == holeVertices || holeVertices.isEmpty()) {
			vertices.addAll(planeVertices);
			return vertices;
		}
		
		MathUtilities.setWinding(holeVertices, -1);
		
		// cut[1] must be an element of planeVertices and cut[0] an element of holeVertices.
		// indexOf matches by value, so a repeated coordinate resolves to its first occurrence.
		Vector2[] cut = MathUtilities.findMutuallyVisibleVertices(planeVertices, holeVertices);
		
		// from start to cut.P
		for(int i = 0; i <= planeVertices.indexOf(cut[1]); i++) {
			vertices.add(planeVertices.get(i));
		}
		
		// form cut.V to cut.V
		int index = holeVertices.indexOf(cut[0]);
		// Visits each hole vertex exactly once, starting at cut[0] and wrapping with the modulo.
		for(int i = 0; i < holeVertices.size(); i++) {
			vertices.add(holeVertices.get(index));
			index = (index + 1) % holeVertices.size();
		}
		
		//bridge back to start
		vertices.add(cut[0]);
		
		
		//rest of plane
		for(int i = planeVertices.indexOf(cut[1]); i < planeVertices.size(); i++) {
			vertices.add(planeVertices.get(i));
		}
				
		// Example: plane P0..P3 with cut[1] = P1 and hole H0..H2 with cut[0] = H2 gives P0 P1 H2
		// H0 H1 H2 P1 P2 P3. Both bridge ends appear twice, for n + m + 2 vertices in all.
		return vertices;
	}
	
	
	public void buildFrontAndBackFaces(ArrayList<Vector2> vertices, Vector3 modelSize,
			PbrMaterial material, Matrix4 transform, Matrix3 rotationTransform) {
		
		/*
		 * Front and back
		 */
				
		ArrayList<Triangle> triangles = EarClipper.triangulate(vertices);
		
		//extrude along Z
		ArrayList<Triangle3D> faceTriangles = new ArrayList<Triangle3D>();
		ArrayList<Triangle3D> backTriangles = new ArrayList<Triangle3D>();
		// Front and back copies come from the same 2D triangle, so index i matches across
		// triangles, faceTriangles and backTriangles.
		for(Triangle tr : triangles) {
			
			faceTriangles.add(new Triangle3D(	
				new Vector3(tr.getV0(), modelSize.z),
				new Vector3(tr.getV1(), modelSize.z),
				new Vector3(tr.getV2(), modelSize.z)
				));
			
			//same with negative height
			backTriangles.add(new Triangle3D(	
					new Vector3(tr.getV0(), -modelSize.z),
					new Vector3(tr.getV1(), -modelSize.z),
					new Vector3(tr.getV2(), -modelSize.z)
					));
		}
	
		
		if(!material.isReady()) {
			material.prepare();
		}
		
		for(int i = 0; i < triangles.size(); i++) {
			
			Vector3[] vertTr = faceTriangles.get(i).getVertices();
			
			//textures
			Vector2[] texture = new Vector2[3];
			int k = 0;
			// Tiling grows with the larger extent: 1.2 gives round(2.4) + 1 = 3. Adding modelSize
			// shifts the UVs so they start at 0.
			float scale = Math.round(Math.max(modelSize.x, modelSize.y) / 0.5f) + 1;
			for(Vector3 v : vertTr) {
				// UVs must read vertTr before the mul(transform) below, which changes these
				// vectors in place.
				float x = scale * (v.x + modelSize.x);
				float y = scale * (v.y + modelSize.y);
				texture[k++] = new Vector2(x,y);
			}
			
			
			//front
			Vector3 norZ = Vector3.Z.cpy();
			// Only the rotation part turns the normal, so the translation does not move it.
			Vector3 rotatedNormal = norZ.cpy().mul(rotationTransform);
			
			
			//back
			Vector3[] backVertTr = backTriangles.get(i).getVertices();
			
			int[] t1Indices = new int[] {0,1,2};
			
			//get the normal
			Vector3 normal = vertTr[1].cpy().sub(vertTr[0]).crs(vertTr[2].cpy().sub(vertTr[0])).nor();
			// An ear-clipped triangle may face -Z. Swapping two indices makes the front triangle
			// face +Z, and the last call below swaps the other pair so the back triangle faces -Z.
			if(normal.dot(norZ) < 0) {
				//flip it
				t1Indices = new int[] {0,2,1};
			}
			
			
			MeshPartBuilder.VertexInfo[] verts = new MeshPartBuilder.VertexInfo[] {
				new MeshPartBuilder.VertexInfo()
					.setPos(vertTr[0].mul(transform))
					.setNor(rotatedNormal)
					.setUV(texture[0]),
				new MeshPartBuilder.VertexInfo()
					.setPos(vertTr[1].mul(transform))
					.setNor(rotatedNormal)
					.setUV(texture[1]),
				new MeshPartBuilder.VertexInfo()
					.setPos(vertTr[2].mul(transform))
					.setNor(rotatedNormal)
					.setUV(texture[2]),
			};
			
			//back triangle is emitted in the opposite order
			MeshPartBuilder.VertexInfo[] verts2 = new MeshPartBuilder.VertexInfo[] {
				new MeshPartBuilder.VertexInfo()
					.setPos(backVertTr[0].mul(transform))
					.setNor(rotatedNormal.cpy().scl(-1))
					.setUV(texture[0]),
				new MeshPartBuilder.VertexInfo()
					.setPos(backVertTr[1].mul(transform))
					.setNor(rotatedNormal.cpy().scl(-1))
					.setUV(texture[1]),
				new MeshPartBuilder.VertexInfo()
					.setPos(backVertTr[2].mul(transform))
					.setNor(rotatedNormal.cpy().scl(-1))
					.setUV(texture[2])
			};
				
			partBuilder.triangle(verts[t1Indices[0]], verts[t1Indices[1]], verts[t1Indices[2]]);
			partBuilder.triangle(verts2[t1Indices[0]], verts2[t1Indices[2]], verts2[t1Indices[1]]);
		}
		
	
		
	}
	
	
	public void buildSideFaces(ArrayList<Vector2> vertices, Matrix4 transform,
			Matrix3 rotationTransform,
			Vector3 modelSize) {
		
		int size = vertices.size();
		
		for(int i = 0; i < vertices.size(); i++) {
			Vector2 current = vertices.get(i);
			Vector2 after = vertices.get((i + 1) % size);
			
			//vector 3
			Vector3 normal = new Vector3(after.cpy().sub(current), 0);
			// Rotating the edge direction by -90° about Z maps (dx, dy) to (dy, -dx), so edge (1,
			// 0) yields normal (0, -1). A zero-length edge leaves a zero normal.
			normal.rotate(Vector3.Z.cpy(), -90).nor();
			
			Vector3 rotatedNormal = normal.cpy().mul(rotationTransform);
			
			//base points
			Vector3[] posTriangle = new Vector3[] {
					new Vector3(current,modelSize.z),
					new Vector3(after,modelSize.z),
					new Vector3(current, -modelSize.z),
					new Vector3(after, -modelSize.z)
					};
			
			
			//fix the texture
			Vector2[] textureV = new Vector2[4];
			// Example: z = 0.01 and y = 0.8 give round(1.6) + 1 = 3.
			float scale = Math.round(Math.max(modelSize.z, modelSize.y) / 0.5f) + 1;
			for(int j = 0; j < posTriangle.length; j++) {
				
				// u comes from depth (z + modelSize.z, from 0 to 2 * modelSize.z) and v from y.
				// Both are read before the positions are transformed in place below.
				textureV[j] = new Vector2().set(posTriangle[j].z + modelSize.z, posTriangle[j].y).scl(scale);
			}
		
			/*
			 * Two triangles per side quad
			 */
			int[] t1Indices = new int[] {0,1,2};/* for CCW order */
			int[] t2Indices = new int[] {3,2,1};/* Front before back */
			
			//t2
			if(posTriangle[2].cpy().sub(posTriangle[3]).
					crs(posTriangle[1].cpy().sub(posTriangle[3])).dot(normal) < 0) {
				// Corners 0 and 1 form the front edge, 2 and 3 the back edge. A triangle is
				// reordered when its geometric normal opposes the edge normal, so both triangles
				// face along it.
				t2Indices = new int[] {3,1,2};
			}
			
			
			//t1
			if(posTriangle[1].cpy().sub(posTriangle[0]).
					crs(posTriangle[2].cpy().sub(posTriangle[0])).dot(normal) < 0) {
				t1Indices = new int[] {0,2,1};
			}
			
			MeshPartBuilder.VertexInfo[] verts = new MeshPartBuilder.VertexInfo[] {
				new MeshPartBuilder.VertexInfo()
					.setPos(posTriangle[0].mul(transform))
					.setNor(rotatedNormal)
					.setUV(textureV[0]),
				new MeshPartBuilder.VertexInfo()
					.setPos(posTriangle[1].mul(transform))
					.setNor(rotatedNormal)
					.setUV(textureV[1]),
				new MeshPartBuilder.VertexInfo()
					.setPos(posTriangle[2].mul(transform))
					.setNor(rotatedNormal)
					.setUV(textureV[2]),
				new MeshPartBuilder.VertexInfo()
					.setPos(posTriangle[3].mul(transform))
					.setNor(rotatedNormal)
					.setUV(textureV[3]),
			};
				
			partBuilder.triangle(verts[t1Indices[0]], verts[t1Indices[1]], verts[t1Indices[2]]);
			partBuilder.triangle(verts[t2Indices[0]], verts[t2Indices[1]], verts[t2Indices[2]]);
		}
	}
}
