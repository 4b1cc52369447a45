package com.gardaria.zaldalix.parametric_model.api.core;

/**
 * A mesh of a model part. Its vertices are expressions of the dimensions "l", "h", "d" and of the
 * model's parameters; ParametricModelCompiler evaluates them into the vertex data.
 */
public abstract class Mesh {

	public enum MESH_TYPE {
		/** A flat outline (x, y pairs) extruded over a depth. */
		POLY,
		/** A flat outline with one hole, extruded over a depth. */
		ANNULAR_POLY,
		/** Indexed quads (x, y, z triples, four indices per quad). */
		QUADS
	}

	protected final MESH_TYPE type;
	protected final String[] vertexExpressions;
	protected float[] vertexData = new float[0];

	protected Mesh(MESH_TYPE type, String[] vertexExpressions) {
		this.type = type;
		this.vertexExpressions = vertexExpressions;
	}

	public MESH_TYPE getType() {
		return type;
	}

	/** The vertices as last compiled. */
	public float[] getVertexData() {
		return vertexData;
	}

	/** The hole outline as last compiled; none by default. */
	public float[] getHoleVertexData() {
		return new float[0];
	}

	/** Evaluates the expressions of this mesh. */
	protected void compile(ParametricModelCompiler compiler) {
		vertexData = compiler.evaluate(vertexExpressions);
	}

	protected abstract Mesh cpy();
}
