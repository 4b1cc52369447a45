package dressing.model;

import dressing.model.types.IntersectionType;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.emf.ecore.EObject;
import org.gardaria.debitage.engine.core.evalutor.GeometricEngineException;

import param.MechanicDesign;
import param.MechanicPrivateParam;
import param.MechanicPublicParam;

/**
 * A node of the runtime design tree: a box placed in its parent, in millimetres. X is the length
 * (longueur), Y the height (hauteur), Z the depth (profondeur). Sizes, positions and existence come
 * from the expressions of the design node it is built from ({@link #constructGenericDebitage});
 * the evaluated values are kept under their keys ({@link #get(String)}).
 */
public abstract class DesignObject3D implements Solide3D {

	protected String name;
	protected UUID ID;
	protected DesignObject3D parentdesign;
	protected List<DesignObject3D> childs = new ArrayList<>();
	protected MechanicDesign mechanicDesignDefinition;

	protected double longeurext;
	protected double hauteurext;
	protected double profondeurext;
	protected double xpos;
	protected double ypos;
	protected double zpos;

	protected Boolean selected = false;
	protected boolean visible = true;
	protected boolean notificationon = true;
	protected final Map<String, Object> properties = new LinkedHashMap<>();
	protected TransformManager<?, ?> transformManager;
	protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public DesignObject3D() {
	}

	/**
	 * Evaluates the expressions of the design node with the parameters and stores the results:
	 * EXIST, sizes, positions and every other value the node defines (see
	 * {@link DesignExpressionEvaluator}).
	 *
	 * @param parent the object this one is placed in (its values are the @Parent.x@ placeholders)
	 * @throws DesignException when there is no node
	 * @throws GeometricEngineException when an expression cannot be evaluated
	 */
	public void constructGenericDebitage(List<MechanicPrivateParam> privateParams, List<MechanicPublicParam> publicParams,
			EObject node, DesignObject3D parent) throws DesignException, GeometricEngineException {
		if (node == null) {
			throw new DesignException("aucune définition à évaluer pour " + getName());
		}
		Map<String, Object> values = new DesignExpressionEvaluator(privateParams, publicParams, node, this, parent).evaluate();
		properties.putAll(values);
		applyValues(values);
	}

	/**
	 * Takes the evaluated sizes and positions.
	 */
	protected void applyValues(Map<String, Object> values) {
		if (values.get("l") != null)
			setLongeurext((Double) values.get("l"));
		if (values.get("h") != null)
			setHauteurext((Double) values.get("h"));
		if (values.get("p") != null)
			setProfondeurext((Double) values.get("p"));
		if (values.get("posx") != null)
			setXpos((Double) values.get("posx"));
		if (values.get("posy") != null)
			setYpos((Double) values.get("posy"));
		if (values.get("posz") != null)
			setZpos((Double) values.get("posz"));
	}

	public Object get(String key) {
		return properties.get(key);
	}

	public void put(String key, Object value) {
		properties.put(key, value);
	}

	public MechanicDesign getMechanicDesignDefinition() {
		return mechanicDesignDefinition;
	}

	public void setMechanicDesignDefinition(MechanicDesign mechanicDesignDefinition) {
		this.mechanicDesignDefinition = mechanicDesignDefinition;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UUID getID() {
		return ID;
	}

	public void setID(UUID iD) {
		ID = iD;
	}

	public DesignObject3D getParentdesign() {
		return parentdesign;
	}

	public void setParentdesign(DesignObject3D parentdesign) {
		this.parentdesign = parentdesign;
	}

	public List<DesignObject3D> getChilds() {
		return childs;
	}

	/**
	 * The top of the tree.
	 */
	public DesignObject3D getRoot() {
		DesignObject3D root = this;
		while (root.getParentdesign() != null) {
			root = root.getParentdesign();
		}
		return root;
	}

	/**
	 * The outermost space built from a design that holds this object (itself included), or null.
	 */
	public DesignObject3D getRootModule() {
		DesignObject3D module = null;
		for (DesignObject3D object = this; object != null; object = object.getParentdesign()) {
			if (object instanceof Space3D && object.getMechanicDesignDefinition() != null) {
				module = object;
			}
		}
		return module;
	}

	/**
	 * Adds a child and makes this object its parent.
	 *
	 * @throws DesignException when this object cannot hold it
	 */
	public void addElement(DesignObject3D child) throws DesignException, GeometricEngineException {
		if (child == null || !canHold(child)) {
			throw new DesignException(getName() + " ne peut pas contenir " + (child == null ? null : child.getName()));
		}
		child.setParentdesign(this);
		if (!getChilds().contains(child)) {
			getChilds().add(child);
			firePropertyChange("childs", null, child);
		}
	}

	public void deletechild(DesignObject3D child, boolean notify) {
		if (getChilds().remove(child) && notify) {
			firePropertyChange("childs", child, null);
		}
	}

	/**
	 * Removes what the design generates: boards and machinings. Spaces and accessories stay.
	 */
	public void clearautomatique(boolean notify) throws Exception {
		for (DesignObject3D child : new ArrayList<>(getChilds())) {
			if (child instanceof Piece2D || child instanceof Usinage) {
				deletechild(child, notify);
			}
		}
	}

	/**
	 * Removes every machining of the subtree.
	 */
	public void deleteUsinage() {
		for (DesignObject3D child : new ArrayList<>(getChilds())) {
			if (child instanceof Usinage) {
				deletechild(child, false);
			} else {
				child.deleteUsinage();
			}
		}
	}

	/**
	 * Builds the machinings of the boards of the subtree from their definitions and adds each one
	 * built to the list.
	 */
	public void createUsinage(List<Usinage> usins, boolean cavityOnly) throws Exception {
		for (DesignObject3D child : new ArrayList<>(getChilds())) {
			if (!(child instanceof Usinage)) {
				child.createUsinage(usins, cavityOnly);
			}
		}
	}

	/**
	 * All boards of the subtree, this object included when it is one.
	 */
	public List<Piece2D> getListPieces() {
		List<Piece2D> pieces = new ArrayList<>();
		collectPieces(this, pieces);
		return pieces;
	}

	private static void collectPieces(DesignObject3D object, List<Piece2D> pieces) {
		if (object instanceof Piece2D) {
			pieces.add((Piece2D) object);
		}
		for (DesignObject3D child : object.getChilds()) {
			collectPieces(child, pieces);
		}
	}

	/**
	 * True when the object is in the subtree of this one.
	 */
	public boolean hasMember(DesignObject3D member) {
		for (DesignObject3D child : getChilds()) {
			if (child == member || child.hasMember(member)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The absolute box where the two objects overlap.
	 */
	public Plan3D getIntersect(DesignObject3D other) {
		return new Plan3D(this).getIntersection(new Plan3D(other));
	}

	public IntersectionType isIntersect(DesignObject3D other) {
		return Plan3D.getPlan3DType(getIntersect(other));
	}

	public boolean canHold(DesignObject3D child) {
		return true;
	}

	public boolean isDirectlyDelatable() {
		return true;
	}

	public double getXpos() {
		return xpos;
	}

	public void setXpos(double xpos) {
		this.xpos = xpos;
	}

	public double getYpos() {
		return ypos;
	}

	public void setYpos(double ypos) {
		this.ypos = ypos;
	}

	public double getZpos() {
		return zpos;
	}

	public void setZpos(double zpos) {
		this.zpos = zpos;
	}

	public double getXPosABS() {
		return parentdesign == null ? xpos : parentdesign.getXPosABS() + xpos;
	}

	public double getYPosABS() {
		return parentdesign == null ? ypos : parentdesign.getYPosABS() + ypos;
	}

	public double getZPosABS() {
		return parentdesign == null ? zpos : parentdesign.getZPosABS() + zpos;
	}

	public double getLongeurext() {
		return longeurext;
	}

	public void setLongeurext(double longeurext) {
		this.longeurext = longeurext;
	}

	public double getHauteurext() {
		return hauteurext;
	}

	public void setHauteurext(double hauteurext) {
		this.hauteurext = hauteurext;
	}

	public double getProfondeurext() {
		return profondeurext;
	}

	public void setProfondeurext(double profondeurext) {
		this.profondeurext = profondeurext;
	}

	@Override
	public double getXSize() {
		return getLongeurext();
	}

	@Override
	public double getYSize() {
		return getHauteurext();
	}

	@Override
	public double getZSize() {
		return getProfondeurext();
	}

	@Override
	public double getXPosition() {
		return getXpos();
	}

	@Override
	public double getYPosition() {
		return getYpos();
	}

	@Override
	public double getZPosition() {
		return getZpos();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Solide3D> getChildren() {
		return (List<Solide3D>) (List<?>) getChilds();
	}

	@Override
	public DesignObject3D getParent() {
		return getParentdesign();
	}

	@Override
	public Boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	@Override
	public BufferedImage getImage() {
		return null;
	}

	@Override
	public boolean isdrawable() {
		return true;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	/**
	 * A plain offset and rotation, made on first use.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <V, R> TransformManager<V, R> getTransformManager() {
		if (transformManager == null) {
			transformManager = new VecmathTransformManager(this);
		}
		return (TransformManager<V, R>) transformManager;
	}

	@Override
	public <V, R> void setTransformManager(TransformManager<V, R> manager) {
		this.transformManager = manager;
	}

	public void setNotificationon(boolean notificationon) {
		this.notificationon = notificationon;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if (notificationon)
			propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
