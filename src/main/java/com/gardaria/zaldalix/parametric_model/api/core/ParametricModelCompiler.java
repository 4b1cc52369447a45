package com.gardaria.zaldalix.parametric_model.api.core;

import com.ezylang.evalex.Expression;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Evaluates the expressions of a model for one facade: the variables are the dimensions "l", "h"
 * and "d" given as text in the arguments, and the model's parameters.
 */
public class ParametricModelCompiler {
	private final Map<String, Object> variables = new HashMap<>();

	/**
	 * Fills the vertex data of the meshes and the placement of the model.
	 */
	public void compileModel(ParametricModel model, Map<String, Object> args) {
		variables.clear();
		for (String dimension : new String[] { "l", "h", "d" })
			variables.put(dimension, new BigDecimal((String) args.get(dimension)));
		model.getParameters().forEach((key, value) -> variables.put(key, new BigDecimal(value.toString())));
		model.compile(this);
	}

	float[] evaluate(String[] expressions) {
		float[] values = new float[expressions.length];
		for (int i = 0; i < expressions.length; i++)
			values[i] = evaluate(expressions[i]);
		return values;
	}

	float evaluate(String expression) {
		try {
			return new Expression(expression).withValues(variables).evaluate().getNumberValue().floatValue();
		} catch (Exception e) {
			throw new IllegalArgumentException("expression " + expression + ": " + e.getMessage(), e);
		}
	}
}
