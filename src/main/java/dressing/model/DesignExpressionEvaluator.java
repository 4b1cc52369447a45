package dressing.model;

import com.ezylang.evalex.EvaluationException;
import com.ezylang.evalex.Expression;
import com.ezylang.evalex.config.ExpressionConfiguration;
import com.ezylang.evalex.data.EvaluationValue;
import com.ezylang.evalex.parser.ParseException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.gardaria.debitage.engine.core.evalutor.GeometricEngineException;

import param.Material;
import param.MechanicPrivateParam;
import param.MechanicPublicParam;

/**
 * Evaluates the expressions of a design node (a design, an element, a hole, a groove, a cavity, a
 * face, an assembly container, a delimiter or an article instance) for the runtime object built
 * from it.
 * <p>
 * The node's expressions are the features of {@link #QUANTITIES}: position.x/y/z give posx, posy,
 * posz; size.x/y/z give l, h, p; innerSize gives li, hi, pi; the hole's diameter, depth, opposite
 * diameter and depth expressions give troudiametre, troudepth, opposite.troudiametre and
 * opposite.troudepth; existExpression gives EXIST (true when there is none) and
 * hasOppositeExpression HAS_OPPOSITE. An expression may use:
 * <ul>
 * <li>the keys of the public parameters (value: the typedef element key, else the default value;
 * a number when it reads as one), of the private parameters (their own expression), keys with
 * dots included;</li>
 * <li>{@code @this.x@}: a value of the node (evaluated first when the node has an expression for
 * it) or else of the object built (posx, posy, posz, l, h, p, li, hi, pi, troudiametre,
 * troudepth, or any key it stores); {@code @Parent.x@}: the same of the parent object;
 * {@code @opposite.troudepth@}, {@code @opposite.troudiametre@}; {@code @Mat.ep@}: the thickness
 * of the board's material.</li>
 * </ul>
 * Arithmetic, comparisons ({@code ==} with 'quoted' strings), {@code && || NOT()} and functions
 * such as {@code IF(c, a, b)}, {@code MIN}, {@code MAX} are those of EvalEx.
 */
public class DesignExpressionEvaluator {

	/** Result key, then the feature paths that may hold its expression on the node. */
	private static final String[][] QUANTITIES = { { "l", "size.x" }, { "h", "size.y" }, { "p", "size.z" },
			{ "li", "innerSize.x" }, { "hi", "innerSize.y" }, { "pi", "innerSize.z" }, { "posx", "position.x" },
			{ "posy", "position.y" }, { "posz", "position.z" }, { "troudiametre", "diameterExpression" },
			{ "troudepth", "depthExpression" }, { "opposite.troudiametre", "oppositeDiameterExpression" },
			{ "opposite.troudepth", "oppositeDepthExpression" }, { EngineKeys.HAS_OPPOSITE, "hasOppositeExpression" },
			{ EngineKeys.EXIST, "existExpression", "existexpression" }, { "nombre", "nombre" } };

	/** Quoted strings are kept; placeholders and dotted names are replaced by plain aliases. */
	private static final Pattern TOKENS = Pattern
			.compile("'[^']*'|\"[^\"]*\"|@(\\w+)\\.(\\w+)@?|[A-Za-z_]\\w*(?:\\.\\w+)+");

	private static final ExpressionConfiguration CONFIGURATION = ExpressionConfiguration.builder()
			.singleQuoteStringLiteralsAllowed(true).build();

	private final EObject node;
	private final DesignObject3D self;
	private final DesignObject3D parent;
	private final Map<String, String> expressions = new LinkedHashMap<>();
	private final Map<String, String> privateExpressions = new LinkedHashMap<>();
	private final Map<String, Object> publicValues = new HashMap<>();
	private final Map<String, Object> values = new HashMap<>();
	private final Set<String> running = new HashSet<>();

	/**
	 * @param self the object built from the node, or null (a delimiter)
	 * @param parent the object the node is placed in, or null
	 */
	public DesignExpressionEvaluator(List<? extends MechanicPrivateParam> privateParams,
			List<? extends MechanicPublicParam> publicParams, EObject node, DesignObject3D self, DesignObject3D parent) {
		this.node = node;
		this.self = self;
		this.parent = parent;
		if (publicParams != null) {
			for (MechanicPublicParam param : publicParams) {
				String value = param.getTypedefelement() != null ? param.getTypedefelement().getKey() : param.getDefaultvalue();
				publicValues.put(param.getKey(), toValue(value));
			}
		}
		if (privateParams != null) {
			for (MechanicPrivateParam param : privateParams) {
				privateExpressions.put(param.getKey(), param.getExpression());
			}
		}
		for (String[] quantity : QUANTITIES) {
			for (int i = 1; i < quantity.length; i++) {
				String expression = expressionOf(node, quantity[i]);
				if (expression != null && !expression.isBlank()) {
					expressions.put(quantity[0], expression);
					break;
				}
			}
		}
	}

	/**
	 * Evaluates every expression of the node. The result holds each value found (numbers as
	 * Double, EXIST and HAS_OPPOSITE as Boolean, EXIST true when the node has none) and the value
	 * of each private parameter that evaluates here.
	 */
	public Map<String, Object> evaluate() throws GeometricEngineException {
		Map<String, Object> result = new LinkedHashMap<>();
		for (String key : expressions.keySet()) {
			result.put(key, value(key));
		}
		result.putIfAbsent(EngineKeys.EXIST, Boolean.TRUE);
		for (String key : privateExpressions.keySet()) {
			try {
				result.put(key, privateValue(key));
			} catch (GeometricEngineException e) {
				// needed by none of the node's expressions: not a value of this object
			}
		}
		return result;
	}

	/**
	 * Evaluates one expression with the variables of this node.
	 */
	public Object evaluate(String expression) throws GeometricEngineException {
		return toJava(evaluateValue(expression));
	}

	private Object value(String key) throws GeometricEngineException {
		if (!values.containsKey(key)) {
			EvaluationValue result = evaluateOnce(key, expressions.get(key));
			Object value;
			if (key.equals(EngineKeys.EXIST) || key.equals(EngineKeys.HAS_OPPOSITE)) {
				value = result.getBooleanValue();
			} else if (result.isNumberValue()) {
				value = result.getNumberValue().doubleValue();
			} else {
				throw new GeometricEngineException(describe(key) + " is not a number: " + expressions.get(key));
			}
			values.put(key, value);
		}
		return values.get(key);
	}

	private Object privateValue(String key) throws GeometricEngineException {
		String name = "private:" + key;
		if (!values.containsKey(name)) {
			values.put(name, toJava(evaluateOnce(name, privateExpressions.get(key))));
		}
		return values.get(name);
	}

	private EvaluationValue evaluateOnce(String name, String expression) throws GeometricEngineException {
		if (!running.add(name)) {
			throw new GeometricEngineException(describe(name) + " depends on itself: " + expression);
		}
		try {
			return evaluateValue(expression);
		} finally {
			running.remove(name);
		}
	}

	private EvaluationValue evaluateValue(String text) throws GeometricEngineException {
		if (text == null || text.isBlank()) {
			throw new GeometricEngineException("empty expression in " + describe(null));
		}
		Map<String, String> aliases = new HashMap<>();
		StringBuilder rewritten = new StringBuilder();
		Matcher matcher = TOKENS.matcher(text);
		while (matcher.find()) {
			String token = matcher.group();
			String replacement = token;
			if (token.charAt(0) != '\'' && token.charAt(0) != '"') {
				replacement = "_v" + aliases.size();
				for (Map.Entry<String, String> alias : aliases.entrySet()) {
					if (alias.getValue().equals(token)) {
						replacement = alias.getKey();
					}
				}
				aliases.put(replacement, token);
			}
			matcher.appendReplacement(rewritten, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(rewritten);
		try {
			Expression expression = new Expression(rewritten.toString(), CONFIGURATION);
			for (String variable : expression.getUsedVariables()) {
				expression.with(variable, variable(aliases.getOrDefault(variable, variable)));
			}
			return expression.evaluate();
		} catch (ParseException | EvaluationException e) {
			throw new GeometricEngineException("cannot evaluate '" + text + "' in " + describe(null) + ": " + e.getMessage(), e);
		}
	}

	private Object variable(String name) throws GeometricEngineException {
		Matcher placeholder = TOKENS.matcher(name);
		if (placeholder.matches() && placeholder.group(1) != null) {
			String scope = placeholder.group(1);
			String key = placeholder.group(2);
			if (scope.equalsIgnoreCase("this")) {
				return expressions.containsKey(key) ? value(key) : current(self, key, name);
			} else if (scope.equalsIgnoreCase("Parent")) {
				return current(parent, key, name);
			} else if (scope.equalsIgnoreCase("opposite")) {
				String opposite = "opposite." + key;
				return expressions.containsKey(opposite) ? value(opposite) : variable("@this." + key + "@");
			} else if (scope.equalsIgnoreCase("Mat") && key.equals("ep")) {
				return materialThickness(name);
			}
			throw new GeometricEngineException("unknown placeholder " + name + " in " + describe(null));
		}
		if (privateExpressions.containsKey(name)) {
			return privateValue(name);
		}
		if (publicValues.containsKey(name)) {
			Object value = publicValues.get(name);
			if (value == null) {
				throw new GeometricEngineException("parameter " + name + " has no value in " + describe(null));
			}
			return value;
		}
		throw new GeometricEngineException("unknown variable " + name + " in " + describe(null));
	}

	/**
	 * A value the object already has: its positions, sizes, inner sizes, hole diameter and depth,
	 * or a value it stores under that key.
	 */
	private Object current(DesignObject3D object, String key, String name) throws GeometricEngineException {
		if (object == null) {
			throw new GeometricEngineException(name + " has no object in " + describe(null));
		}
		switch (key) {
		case "posx":
			return object.getXpos();
		case "posy":
			return object.getYpos();
		case "posz":
			return object.getZpos();
		case "l":
			return object.getLongeurext();
		case "h":
			return object.getHauteurext();
		case "p":
			return object.getProfondeurext();
		case "li":
			return object instanceof Space3D ? ((Space3D) object).getLongeurint() : object.getLongeurext();
		case "hi":
			return object instanceof Space3D ? ((Space3D) object).getHauteurint() : object.getHauteurext();
		case "pi":
			return object instanceof Space3D ? ((Space3D) object).getProfondeurint() : object.getProfondeurext();
		case "troudiametre":
			if (object instanceof Trou)
				return ((Trou) object).getDiameter();
			break;
		case "troudepth":
			if (object instanceof Trou)
				return ((Trou) object).getDepth();
			break;
		default:
			if (object.get(key) != null)
				return object.get(key);
		}
		throw new GeometricEngineException(name + " is not known for " + object.getName());
	}

	/**
	 * The thickness of the material of the nearest board: the object itself or one of its
	 * parents.
	 */
	private Object materialThickness(String name) throws GeometricEngineException {
		for (DesignObject3D start : new DesignObject3D[] { self, parent }) {
			for (DesignObject3D object = start; object != null; object = object.getParentdesign()) {
				if (object instanceof Piece2D && ((Piece2D) object).getMaterial() != null) {
					Material material = ((Piece2D) object).getMaterial();
					return material.getEpaisseur();
				}
			}
		}
		throw new GeometricEngineException(name + ": no material in " + describe(null));
	}

	/**
	 * The expression text at a feature path of the node ("position.x"): a String attribute, or
	 * the text of an Expression object.
	 */
	private static String expressionOf(EObject object, String path) {
		Object value = object;
		for (String name : path.split("\\.")) {
			if (!(value instanceof EObject)) {
				return null;
			}
			EStructuralFeature feature = ((EObject) value).eClass().getEStructuralFeature(name);
			if (feature == null) {
				return null;
			}
			value = ((EObject) value).eGet(feature);
		}
		if (value instanceof EObject) {
			return expressionOf((EObject) value, "expression");
		}
		return value instanceof String ? (String) value : null;
	}

	private static Object toValue(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return text;
		}
	}

	private static Object toJava(EvaluationValue value) {
		if (value.isNumberValue()) {
			return value.getNumberValue().doubleValue();
		}
		if (value.isBooleanValue() || value.isStringValue()) {
			return value.getValue();
		}
		return value.toString();
	}

	private String describe(String key) {
		String where = node.eClass().getName() + (self != null && self.getName() != null ? " " + self.getName() : "");
		return key == null ? where : key + " of " + where;
	}
}
