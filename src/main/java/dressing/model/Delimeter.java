/*
 * Keeps a delimiter's definition, id, per-axis intervals and the values evaluated from its node.
 * Values appear only after constructGenericDebitage; the evaluator gets no object of its own, so
 * @Parent.x@ reads src.
 */
package dressing.model;

import java.util.Map;
import java.util.UUID;

import org.eclipse.emf.common.util.EList;
import org.gardaria.debitage.engine.core.evalutor.GeometricEngineException;

import param.MechanicPrivateParam;
import param.MechanicPublicParam;
import param.impl.DelimeterImpl;

/**
 * A delimiter of a built design: the intervals it bounds on each axis, and whether it exists.
 */
public class Delimeter {

	private final DelimeterImpl definition;
	private UUID id;
	private Intervale xint;
	private Intervale yint;
	private Intervale zint;
	/**
	 * Empty until constructGenericDebitage runs, so get returns null for any key before then.
	 */
	private Map<String, Object> values = Map.of();

	public Delimeter(DelimeterImpl definition) {
		this.definition = definition;
	}

	/**
	 * Evaluates the definition's expressions (EXIST) for the object that made the delimiter.
	 */
	public void constructGenericDebitage(EList<MechanicPrivateParam> privateParams, EList<MechanicPublicParam> publicParams,
			param.Delimeter node, DesignObject3D src) throws DesignException, GeometricEngineException {
		// A null node throws here and leaves the earlier values in place.
		if (node == null) {
			throw new DesignException("aucune définition de délimiteur à évaluer");
		}
		// Self is null, so any @this.x@ without an expression on the node throws.
		values = new DesignExpressionEvaluator(privateParams, publicParams, node, null, src).evaluate();
	}

	public Object get(String key) {
		return values.get(key);
	}

	public DelimeterImpl getDefinition() {
		return definition;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public Intervale getXint() {
		return xint;
	}

	public void setXint(Intervale xint) {
		this.xint = xint;
	}

	public Intervale getYint() {
		return yint;
	}

	public void setYint(Intervale yint) {
		this.yint = yint;
	}

	public Intervale getZint() {
		return zint;
	}

	public void setZint(Intervale zint) {
		this.zint = zint;
	}
}
