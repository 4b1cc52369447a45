package melrorio.object3d;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Direction;
import dressing.mathutils.Vector4;
import dressing.model.persistence.dpos.DPO;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Properties;

/**
 * An object of the room: a kitchen element, a catalogue model, a wall, a floor... It has a name,
 * properties, a world centre and size in metres, the flags the views read, a 3D model and the
 * actor that shows it in the 2D views. Its state is kept in protected fields, which the
 * persistence reads.
 */
public abstract class WorldObject {
	public enum ObjectType {
		/** An outline with holes: walls, floors, worktops. */
		POLY,
		/** A catalogue 3D model. */
		MODELED,
		/** A cabinet built from a design. */
		DESIGN
	}

	protected ObjectType type;
	protected String name;
	protected Properties properties = new Properties();
	protected Vector3 realWorldPosition = new Vector3();
	protected Vector4 realWorldDimension = new Vector4(0, 0, 0, 0);
	protected boolean selected;
	protected boolean hidden;
	protected boolean staticobject;
	protected boolean moveable = true;
	protected boolean constraint;
	protected boolean drawInnerQuotations;
	/** The model must be rebuilt before the object is drawn again. */
	protected boolean requireRefrech;
	protected Direction selectedSurface;
	protected transient ObjectModel model;
	protected transient PropertyChangeSupport changeSupport;

	public ObjectType getType() {
		return type;
	}

	public void setType(ObjectType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Properties getProperties() {
		return properties;
	}

	/** The centre of the object in the world, in metres. */
	public Vector3 getRealWorldPosition() {
		return realWorldPosition;
	}

	public void setRealWorldPosition(Vector3 position) {
		Vector3 old = realWorldPosition.cpy();
		realWorldPosition.set(position);
		firePropertyChange("realWorldPosition", old, realWorldPosition);
	}

	/** The size of the object in metres (w unused). */
	public Vector4 getRealWorldDimension() {
		return realWorldDimension;
	}

	public void setRealWorldDimension(Vector4 dimension) {
		Vector4 old = realWorldDimension.cpy();
		realWorldDimension = dimension.cpy();
		firePropertyChange("realWorldDimension", old, realWorldDimension);
	}

	public void setRealWorldDimension(Vector3 dimension) {
		setRealWorldDimension(new Vector4(dimension.x, dimension.y, dimension.z, 0));
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/** A static object (a wall) stays where it is built. */
	public boolean isStaticobject() {
		return staticobject;
	}

	public void setStaticobject(boolean staticobject) {
		this.staticobject = staticobject;
	}

	public boolean isMoveable() {
		return moveable;
	}

	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
	}

	/** True for the objects held in a wall (windows, niches), which cut a hole in it. */
	public boolean isConstraint() {
		return constraint;
	}

	public void setConstraint(boolean constraint) {
		this.constraint = constraint;
	}

	public boolean isDrawInnerQuotations() {
		return drawInnerQuotations;
	}

	public void setDrawInnerQuotations(boolean drawInnerQuotations) {
		this.drawInnerQuotations = drawInnerQuotations;
	}

	public boolean isRequireRefrech() {
		return requireRefrech;
	}

	public void setRequireRefrech(boolean requireRefrech) {
		this.requireRefrech = requireRefrech;
	}

	/** The face of the object picked in the views, or null. */
	public Direction getSelectedSurface() {
		return selectedSurface;
	}

	public void setSelectedSurface(Direction selectedSurface) {
		this.selectedSurface = selectedSurface;
	}

	public ObjectModel getModel() {
		return model;
	}

	public void setModel(ObjectModel model) {
		this.model = model;
	}

	/** The persistable form of the object; null for the objects that have none. */
	public DPO<?> toDPO() {
		return null;
	}

	/** The actor of the object in the 2D views, placed by the view's controller. */
	public Object2D create2DObject() {
		return new Object2D(this);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (changeSupport == null)
			changeSupport = new PropertyChangeSupport(this);
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (changeSupport != null)
			changeSupport.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		if (changeSupport != null)
			changeSupport.firePropertyChange(property, oldValue, newValue);
	}
}
