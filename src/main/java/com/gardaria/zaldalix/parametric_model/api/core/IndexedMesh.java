package com.gardaria.zaldalix.parametric_model.api.core;

/**
 * Quads given by their corners (x, y, z triples) and four vertex indices per quad.
 */
public class IndexedMesh extends Mesh {
	private final short[] indices;

	public IndexedMesh(String[] vertexExpressions, short[] indices) {
		super(MESH_TYPE.QUADS, vertexExpressions);
		this.indices = indices;
	}

	public short[] getIndices() {
		return indices;
	}

	@Override
	protected IndexedMesh cpy() {
		return new IndexedMesh(vertexExpressions, indices);
	}
}
