package com.gardaria.zaldalix.parametric_model.api.core;

/**
 * An outline (x, y pairs), with one hole for ANNULAR_POLY, extruded on both sides of its plane by
 * a half depth.
 */
public class DeepPolyMesh extends Mesh {
	private final String depthExpression;
	private final String[] holeExpressions;
	private float depth;
	private float[] holeVertexData = new float[0];

	public DeepPolyMesh(String[] vertexExpressions, String[] holeExpressions, String depthExpression) {
		super(holeExpressions == null ? MESH_TYPE.POLY : MESH_TYPE.ANNULAR_POLY, vertexExpressions);
		this.holeExpressions = holeExpressions;
		this.depthExpression = depthExpression;
	}

	/** Half the thickness of the slab, as last compiled. */
	public float getDepth() {
		return depth;
	}

	@Override
	public float[] getHoleVertexData() {
		return holeVertexData;
	}

	@Override
	protected void compile(ParametricModelCompiler compiler) {
		super.compile(compiler);
		depth = compiler.evaluate(depthExpression);
		if (holeExpressions != null)
			holeVertexData = compiler.evaluate(holeExpressions);
	}

	@Override
	protected DeepPolyMesh cpy() {
		return new DeepPolyMesh(vertexExpressions, holeExpressions, depthExpression);
	}
}
