package libgdx.wrapper;

import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.IndexData;
import com.badlogic.gdx.graphics.glutils.VertexData;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * this class is used to count the the number of meshes and update the number everytime the meshes is created or destroyed (garbage collected)
 *
 */
public class Mesh extends com.badlogic.gdx.graphics.Mesh {

	/**
	 * Meshes created through this class that have not been finalized yet. dispose() does not lower
	 * it; only garbage collection does.
	 */
	static final AtomicInteger COUNT = new AtomicInteger();

	/** Creates a new Mesh with the given attributes.
	 * @param isStatic whether this mesh is static or not. Allows for internal optimizations.
	 * @param maxVertices the maximum number of vertices this mesh can hold
	 * @param maxIndices the maximum number of indices this mesh can hold
	 * @param attributes the {@link VertexAttribute}s. Each vertex attribute defines one property of a vertex such as position,
	 *           normal or texture coordinate */
	public Mesh (boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
		// Every constructor forwards to the matching libGDX constructor, then counts and prints
		// the new total.
		super(isStatic, maxVertices, maxIndices, attributes);
		System.out.println("MESH "+COUNT.incrementAndGet());
	}

	public Mesh (boolean isStatic, int maxVertices, int maxIndices, VertexAttributes attributes) {
		super(isStatic, maxVertices, maxIndices, attributes);
		System.out.println("MESH "+COUNT.incrementAndGet());
	}

	public Mesh (VertexData vertices, IndexData indices, boolean isVertexArray) {
		super(vertices, indices, isVertexArray);
		System.out.println("MESH "+COUNT.incrementAndGet());
	}

	public Mesh (VertexDataType type, boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
		super(type, isStatic, maxVertices, maxIndices, attributes);
		System.out.println("MESH "+COUNT.incrementAndGet());
	}

	public Mesh (VertexDataType type, boolean isStatic, int maxVertices, int maxIndices, VertexAttributes attributes) {
		super(type, isStatic, maxVertices, maxIndices, attributes);
		System.out.println("MESH "+COUNT.incrementAndGet());
	}

	public Mesh (boolean staticVertices, boolean staticIndices, int maxVertices, int maxIndices, VertexAttributes attributes) {
		super(staticVertices, staticIndices, maxVertices, maxIndices, attributes);
		System.out.println("MESH "+COUNT.incrementAndGet());
	}

	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		System.err.println("MESH "+COUNT.decrementAndGet());
	}
}
