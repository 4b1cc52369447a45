/*
 * A line segment with a start, an end or a provisional tmpVertex end, a perpendicular offset and
 * colours, bound to XML as a "Line" element. Setting start, end, tmpVertex, offset or rotation
 * stores the value, fires a change event named after the Property constant, then calls
 * recalculate. recalculate derives the unit direction, the left normal, the midpoint and an angle
 * in degrees, then fires its own "recalculate" event. Setting middle, director, normal or a colour
 * only stores and fires, so the next recalculate replaces the derived ones.
 */
package melrorio.Commun;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import dressing.mathutils.MathUtilities;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

@XmlRootElement(name = "Line")
public class LineObject implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The constant names serve as the property names passed to listeners.
	 */
	public enum Property{START, END, MIDDLE, DIRECTOR, NORMAL, OFFSET, TMPVERTEX, ROTATION, COLOR, TMPCOLOR} ;
	
	private Vector2 start;
	private Vector2 end;
	/**
	 * Signed distance along the normal at which the line is drawn and labelled. reverse negates
	 * it.
	 */
	private float offset = 0;
	
	/**
	 * Used as the end point by recalculate and getLength while end is null, for example while the
	 * second point is still being chosen.
	 */
	private transient Vector2 tmpVertex;
	private transient Vector2 middle;
	private transient Vector2 director;
	private transient Vector2 normal;
	private transient float rotation;
	/**
	 * Transient, so it is null after Java deserialisation. getPropertyChangeSupport recreates it
	 * on demand.
	 */
	private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	private Color color = Color.BLACK;
	private transient Color tmpcolor = Color.BLACK;
	
	/**
	 * Rebuilds transient state: fresh listener support, tmpcolor reset to color, and derived
	 * vectors recomputed.
	 */
	public void readObject() {
		propertyChangeSupport = new PropertyChangeSupport(this);
		tmpcolor = color;
		recalculate();
	}
	
	
	
	/**
	 * Does nothing until start and at least one of end or tmpVertex are set. Example: start (0,0),
	 * end (0,2) gives director (0,1), normal (-1,0), middle (0,1) and rotation acos(0/2) = 90.
	 * With end (0,-2), director.y is negative, so rotation becomes -90, keeping it within -180 to
	 * 180.
	 */
	public void recalculate() {
		if(start==null)
			return;
		if(end == null && tmpVertex == null)
			return;
		
		Vector2 end = (this.end == null) ? tmpVertex : this.end;
		director = end.cpy().sub(start).nor();
		normal = new Vector2(-director.y, director.x);
		middle = start.cpy().add(end).scl(.5f);
		
		Vector2 v = end.cpy().sub(this.getStart());
		rotation = (float) Math.toDegrees(Math.acos(v.x/v.len()));
		if(getDirector().y < 0)
			rotation *= -1;
		
		// Old and new values differ on purpose, because PropertyChangeSupport drops events whose
		// old and new values are equal and non-null.
		firePropertyChange("recalculate", 5, 6);
	}
	
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		getPropertyChangeSupport().addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		getPropertyChangeSupport().removePropertyChangeListener(listener);
	}

	public PropertyChangeSupport getPropertyChangeSupport() {
		// Lazy creation means listener calls still work when the transient field was lost.
		if(propertyChangeSupport == null)
			propertyChangeSupport = new PropertyChangeSupport(this);
		return propertyChangeSupport;
	}

	public void setPropertyChangeSupport(PropertyChangeSupport propertyChangeSupport) {
		this.propertyChangeSupport = propertyChangeSupport;
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		getPropertyChangeSupport().addPropertyChangeListener(propertyName, listener);
	}
	
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		getPropertyChangeSupport().removePropertyChangeListener(propertyName, listener);
	}
	
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		getPropertyChangeSupport().firePropertyChange(propertyName, oldValue, newValue);
	}
	
	public PropertyChangeListener[] getListeners() {
		return getPropertyChangeSupport().getPropertyChangeListeners();
	}
	
	/**
	 * Iterates over a snapshot array, so removing listeners inside the loop does not disturb it.
	 */
	public void removeAllLsteners() {
		PropertyChangeListener[] listeners = getListeners();
		if(listeners == null)
			return;
		for(PropertyChangeListener listener : listeners) {
			getPropertyChangeSupport().removePropertyChangeListener(listener);
		}
	}

	public float getOffset() {
		return offset;
	}

	/**
	 * Offset does not enter recalculate's maths, but the call still recomputes the derived vectors
	 * and fires "recalculate".
	 */
	public void setOffset(float offset) {
		float oldValue = this.offset;
		this.offset = offset;
		firePropertyChange(LineObject.Property.OFFSET.name(), oldValue, this.offset);
		recalculate();
	}

	public float getRotation() {
		return rotation;
	}

	/**
	 * The stored angle lasts only while the line is incomplete, since recalculate recomputes
	 * rotation from the points whenever start and an end exist.
	 */
	public void setRotation(float rotation) {
		float oldValue = this.rotation;
		this.rotation = rotation;
		firePropertyChange(LineObject.Property.ROTATION.name(), oldValue, this.rotation);
		recalculate();
	}

	public Vector2 getTmpVertex() {
		return tmpVertex;
	}

	public void setTmpVertex(Vector2 tmpVertex) {
		Vector2 oldValue = this.tmpVertex;
		this.tmpVertex = tmpVertex;
		firePropertyChange(LineObject.Property.TMPVERTEX.name(), oldValue, this.tmpVertex);
		recalculate();
	}

	public Vector2 getStart() {
		return start;
	}

	/**
	 * Stores the caller's vector itself, so later in-place changes, such as those made by
	 * setLength, are shared with the caller.
	 */
	public void setStart(Vector2 start) {
		Vector2 oldValue = this.start;
		this.start = start;
		firePropertyChange(LineObject.Property.START.name(), oldValue, this.start);
		recalculate();
	}

	public Vector2 getEnd() {
		return end;
	}

	public void setEnd(Vector2 end) {
		Vector2 oldValue = this.end;
		this.end = end;
		firePropertyChange(LineObject.Property.END.name(), oldValue, this.end);
		recalculate();
	}

	public Vector2 getMiddle() {
		return middle;
	}

	/**
	 * No recalculate here, so this value holds only until the next point change.
	 */
	public void setMiddle(Vector2 middle) {
		Vector2 oldValue = this.middle;
		this.middle = middle;
		firePropertyChange(LineObject.Property.MIDDLE.name(), oldValue, this.middle);
	}
	
	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		Color oldValue = this.color;
		this.color = color;
		firePropertyChange(LineObject.Property.COLOR.name(), oldValue, this.color);
	}

	public Color getTmpcolor() {
		return tmpcolor;
	}

	public void setTmpcolor(Color tmpcolor) {
		Color oldValue = this.tmpcolor;
		this.tmpcolor = tmpcolor;
		firePropertyChange(LineObject.Property.TMPCOLOR.name(), oldValue, this.tmpcolor);
	}

	public Vector2 getDirector() {
		return director;
	}



	public void setDirector(Vector2 director) {
		Vector2 oldValue = this.director;
		this.director = director;
		firePropertyChange(LineObject.Property.DIRECTOR.name(), oldValue, this.director);
	}



	public Vector2 getNormal() {
		return normal;
	}



	public void setNormal(Vector2 normal) {
		Vector2 oldValue = this.normal;
		this.normal = normal;
		firePropertyChange(LineObject.Property.NORMAL.name(), oldValue, this.normal);
	}
	
	/**
	 * The copy shares the same Vector2 and Color objects as the original, and it has no listeners.
	 * Its tmpcolor stays at the default. The final setOffset triggers recalculate, which replaces
	 * the copied director, normal and middle with values derived from the shared points.
	 */
	public LineObject cpy() {
		LineObject copy = new LineObject();
		copy.setStart(this.getStart());
		copy.setEnd(this.getEnd());
		copy.setTmpVertex(this.getTmpVertex());
		copy.setMiddle(this.getMiddle());
		copy.setColor(getColor());
		copy.setDirector(getDirector());
		copy.setNormal(getNormal());
		copy.setOffset(this.getOffset());
		return copy;
	}
	
	/**
	 * Reads getEnd directly, so end must be set, and tmpVertex is not consulted. The distance
	 * limit is 0.2 times scale, for example 0.2 at scale 1.
	 */
	public boolean contains(Vector2 point, float scale) {
		
		if(MathUtilities.iscontains(point.x, point.y, getStart().x, getStart().y, getEnd().x, getEnd().y)
				&& MathUtilities.lineToPointDistance(point.x, point.y, getStart().x, getStart().y, getEnd().x, getEnd().y) < 0.2f*scale)
			return true;
		else
			return false;
	}

	
	/**
	 * Falls back to tmpVertex like recalculate. start must be non-null.
	 */
	public float getLength() {
		Vector2 end = getEnd() != null ? getEnd() : getTmpVertex();
		return end.cpy().sub(getStart()).len();
	}
	
	public void reverse() {
		Vector2 aux = getStart();
		setStart(this.end);
		setEnd(aux);
		// reverse flips the director and therefore the normal, so negating offset keeps normal
		// times offset, and with it the drawn position, unchanged.
		this.setOffset(-offset);
		recalculate();
	}

	/**
	 * direction -1 keeps end fixed, 0 keeps the midpoint, and 1 keeps start. Any other value only
	 * recalculates. It uses the cached director and middle and moves the point vectors in place,
	 * so no START or END event fires. Example: start (0,0), end (3,0), length 5, direction 0 gives
	 * start (-1,0) and end (4,0).
	 */
	public void setLength(float length, int direction) {
		switch(direction) {
		case -1 : 
			getStart().set(getEnd().cpy().sub(director.cpy().scl(length))); 
			break;
		case 0 : 
			getStart().set(middle.cpy().sub(director.cpy().scl(0.5f*length)));
			getEnd().set(middle.cpy().add(director.cpy().scl(0.5f*length)));
			break;
		case 1 : 
			getEnd().set(getStart().cpy().add(director.cpy().scl(length)));
			break;
		}
		recalculate();
	}
	
	/**
	 * Defaults to growing or shrinking from the start point.
	 */
	public void setLength(float length) {
		setLength(length, 1);
	}
}
