/*
 * Describes one cutting tool and turns a piece's machining data into G-code text. Each tool holds
 * its geometry, feed, spindle speed and unit in public fields, plus a free-form Properties map
 * that many methods simply delegate to. The static generatePieceGcode walks every PlanUsinage
 * value and asks Util for that face's holes and cuboids. It sorts them, joins their own G-code and
 * stores the text on the piece. initializer builds a per-tool program header from the constants
 * declared here, and equality and hashing rest only on code, name and the four cutter/flute size
 * fields.
 */
package dressing.cam.model;

import dressing.model.DesignException;
import dressing.model.Piece2D;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class Tool {

	public static final String RADUIS_CODE = "R";
	public static final String RADUIS_COMPENSATION_CODE = "P";
	public static final String RADUIS_COMPENSATION_RIGHT_COMMAND = "G42";
	public static final String RADUIS_COMPENSATION_LEFT_COMMAND = "G41";
	public static final String RADIUS_COMPENSATION_OFF_COMMAND = "G40";

	public static final String TOOL_LENGHT_COMPENSATION_PLUS_COMMAND = "G43";
	public static final String TOOL_LENGHT_COMPENSATION_MINUS_COMMAND = "G44";
	public static final String TOOL_LENGHT_COMPENSATION_OFF_COMMAND = "G49";

	// move command
	public static final String LEAD_IN_MOVE = "G0 X-1 Y-1\n" + " G1 Z-0.125 \n" + " G42 P0.125\n" + " G1 X0 Y0\n";
	public static final String RAPID_MOVE_COMMAND = "G00";
	public static final String LINE_CUT_COMMAND = "G01";
	public static final String CIRCLE_CW_CUT_COMMAND = "G02";
	public static final String CIRCLE_CCW_CUT_COMMAND = "G03";
	public static final String HEIGHT_OFFSET_COMPENSATION_NEGATIVE = "G44";
	public static final String HEIGHT_OFFSET_COMPENSATION_POSITIVE = "G43";

	public static final String PROGRAM_UNIT_MILLIMETRE = "G21";
	public static final String PROGRAM_UNIT_INCHES = "G20";

	public static final String TOOL_CODE = "T";
	public static final String FEED_RATE_CODE = "F";
	public static final String SPINDLE_SPEED_CODE = "S";

	public static final String SPINDLE_ON_CW = "M03";
	public static final String SPINDLE_ON_CCW = "M04";
	public static final String SPINDLE_STOP = "M05";

	public static final String TOOL_CHANGE = "M06";
	/**
	 * Tool.Z_OFFSET is declared further down, but as a compile-time constant it is already
	 * resolved here, giving "G00 Z20 \n X0 Y0", whose second line starts with a space.
	 */
	public static final String MOVE_TO_ORIGIN = "G00 Z" + Tool.Z_OFFSET + " \n" + " X0 Y0";
	public static final String LEAD_IN_LINE = PROGRAM_UNIT_MILLIMETRE + "\n" + MOVE_TO_ORIGIN + "\n";

	public static final String CANNED_CYCLE_COMMAND = "G83";
	public static final String XYPLAN_SELECETION_COMMAND = "G17";

	public static final String X_CODE = "X";
	public static final String Y_CODE = "Y";
	public static final String Z_CODE = "Z";

	public static final String END_OF_LINE = "\n";
	public static final String Z_OFFSET = "20";

	 
	/**
	 * Free-form per-tool settings; the delegating methods below act on whatever map is current, so
	 * setProps changes what every later call sees. put accepts any key and value, but getProperty
	 * returns only String values and gives null (or the default) for anything else.
	 */
	Properties props = new Properties();
	/**
	 * Random per instance and not part of equals or hashCode, so two equal tools still carry
	 * different IDs.
	 */
	protected UUID ID = UUID.randomUUID();
	
	public double flute_length;
	public double flute_diameter;
	public double cutter_length;
	public double cutter_diameter;
	public double raduisCompensation;
	public double radius;
	public String code;
	public String name;
	public double feed;
	public double spindleSpeed;
	public Unit unit;
	public double maxDepthStep;

	public Tool() {
	}

	/**
	 * feed and spindleSpeed arrive as long and are widened to the double fields; name,
	 * maxDepthStep and the cutter/flute sizes stay null or 0.
	 */
	public Tool(double raduisCompensation, double radius, String code, long feed, long spindleSpeed, Unit unit) {
		this.raduisCompensation = raduisCompensation;
		this.radius = radius;
		this.code = code;
		this.feed = feed;
		this.spindleSpeed = spindleSpeed;
		this.unit = unit;
	}

	/**
	 * Only name, code and unit are set; radius, feed, speed and all size fields stay 0.
	 */
	public Tool(String name, String code) {
		this.name = name;
		this.code = code;
		this.unit = Unit.MILLIMETRE;
	}

	public Properties getProps() {
		return props;
	}

	/**
	 * Replaces the backing map; views returned earlier by keySet, values or entrySet still belong
	 * to the old map.
	 */
	public void setProps(Properties props) {
		this.props = props;
	}

	public Object put(Object key, Object value) {
		return props.put(key, value);
	}

	public String getProperty(String key) {
		return props.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}

	/**
	 * synchronized here locks the Tool instance; Properties guards its own calls separately, so
	 * this lock does not cover access made through getProps().
	 */
	public synchronized boolean isEmpty() {
		return props.isEmpty();
	}

	public synchronized Enumeration<Object> keys() {
		return props.keys();
	}

	public synchronized Enumeration<Object> elements() {
		return props.elements();
	}

	public synchronized Object get(Object key) {
		return props.get(key);
	}

	public synchronized void clear() {
		props.clear();
	}

	public Set<Object> keySet() {
		return props.keySet();
	}

	public Collection<Object> values() {
		return props.values();
	}

	public synchronized Object getOrDefault(Object key, Object defaultValue) {
		return props.getOrDefault(key, defaultValue);
	}

	public synchronized boolean remove(Object key, Object value) {
		return props.remove(key, value);
	}

	public synchronized boolean replace(Object key, Object oldValue, Object newValue) {
		return props.replace(key, oldValue, newValue);
	}

	public Set<Map.Entry<Object, Object>> entrySet() {
		return props.entrySet();
	}

	public synchronized boolean containsKey(Object key) {
		return props.containsKey(key);
	}

	public double getRaduisCompensation() {
		return raduisCompensation;
	}

	public void setRaduisCompensation(double raduisCompensation) {
		this.raduisCompensation = raduisCompensation;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getFeed() {
		return feed;
	}

	public void setFeed(double feed) {
		this.feed = feed;
	}

	public double getSpindleSpeed() {
		return spindleSpeed;
	}

	public void setSpindleSpeed(double spindleSpeed) {
		this.spindleSpeed = spindleSpeed;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public double getMaxDepthStep() {
		return maxDepthStep;
	}

	public void setMaxDepthStep(double maxDepthStep) {
		this.maxDepthStep = maxDepthStep;
	}

	public double getFlute_length() {
		return flute_length;
	}

	public void setFlute_length(double flute_length) {
		this.flute_length = flute_length;
	}

	public double getFlute_diameter() {
		return flute_diameter;
	}

	public void setFlute_diameter(double flute_diameter) {
		this.flute_diameter = flute_diameter;
	}

	public double getCutter_length() {
		return cutter_length;
	}

	public void setCutter_length(double cutter_length) {
		this.cutter_length = cutter_length;
	}

	public double getCutter_diameter() {
		return cutter_diameter;
	}

	public void setCutter_diameter(double cutter_diameter) {
		this.cutter_diameter = cutter_diameter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sample tool with code "05", radius and compensation 2.5, feed and speed 1000, in
	 * millimetres; the cutter and flute sizes are set afterwards because no constructor takes
	 * them.
	 */
	public static Tool getExperimentalTool() {
		Tool tool = new Tool(2.5, 2.5, "05", 1000, 1000, Unit.MILLIMETRE);
		tool.setCutter_diameter(5.0);
		tool.setCutter_length(10.0);
		tool.setFlute_diameter(6.0);
		tool.setFlute_length(20.0);
		tool.setMaxDepthStep(10);

		return tool;

	}

	/**
	 * For each plane, stores the text under "gcode_" plus the plane's toString(). Hole code comes
	 * before groove code, and a plane with neither still gets an empty string stored. Each result
	 * is also echoed to standard error.
	 */
	public static void generatePieceGcode(Piece2D piece) throws DesignException {

		for (PlanUsinage plan : PlanUsinage.values()) {
			String name = "gcode_" + plan.toString();
			
		 // recupper la liste des trous relatif a  la face
			List<Cercle2D> trous = Util.gettrousforPlan(plan, piece);
			 // recupper la liste des rappenures relatif a la face
			List<Cuboid> cuboids = Util.getcuboidsforPlan(plan, piece);
			String gcode = "";

			// Each generator appends its own trailing M03 line, so a plane with both holes and
			// grooves gets two of them.
			if (trous.size() != 0) {
				gcode += generateGcodeforTrous(trous, plan);
			}
			if (cuboids.size() != 0) {
				gcode += generateGcodeforRainure(cuboids, plan);
			}

			piece.put(name, gcode);

			System.err.println(name + "  " + "\n" + gcode);
		}
	}

	public static String generateGcodeforRainure(List<Cuboid> cuboids,PlanUsinage plan) {
		// Orders by descending x, then descending y. Any x1 > x2 returns -1 through the first or
		// third branch, any x1 < x2 returns 1 through the second or fourth, and equal x falls to
		// the y test. For example (5,1), (3,9), (5,4) sort to (5,4), (5,1), (3,9). The final else
		// is reached only when a coordinate is NaN.
		Comparator<Cuboid> comparX = new Comparator<Cuboid>() {
			@Override
			public int compare(Cuboid o1, Cuboid o2) {
				double x1 = o1.getxPos(), x2 = o2.getxPos(), y1 = o1.getyPos(), y2 = o2.getyPos();
				if (x1 == x2 && y1 == y2)
					return 0;

				if (x1 >= x2 && y1 >= y2)
					return -1;
				else if (x1 <= x2 && y1 <= y2)
					return 1;

				else if (x1 >= x2 && y1 <= y2)
					return -1;

				else if (x1 <= x2 && y1 >= y2)
					return 1;

				else
					return 0;

			}
		};
		// sort cuboids by position
		Collections.sort(cuboids, comparX);

		// cuboids was sorted in place above, so the caller's list is reordered; each cuboid
		// supplies its own G-code text, joined without separators.
		String gcode = "";
		for (Cuboid rn : cuboids) {
			gcode += rn.getGcode();
		}

		// Appends the literal M03, the same text as SPINDLE_ON_CW, after the last groove.
		gcode += "M03" + "\n";
		return gcode;
	}

	/**
	 * Util.sortTrous is called on the caller's list, the holes' own G-code is joined in the
	 * resulting order, and M03 is appended.
	 */
	public static String generateGcodeforTrous(List<Cercle2D> trous,PlanUsinage plan) {
		// sort trous
		Util.sortTrous(trous);

		String gcode = "";
		for (Cercle2D trou : trous) {
			gcode += trou.getGcode();

		}
		gcode += "M03" + "\n";
		return gcode;
	}

	/**
	 * Uses this tool's code, feed and spindle speed. For getExperimentalTool() it yields G21, "G00
	 * Z20 ", " X0 Y0", M06T05, G17, M03 and "G01F1000.0 S1000.0", each on its own line. Feed and
	 * speed print as doubles, so whole values keep ".0", and a null code prints as "null".
	 */
	public String initializer() {
		// UNIT
		String gcode = "";
		gcode += PROGRAM_UNIT_MILLIMETRE + "\n";

		gcode = gcode + MOVE_TO_ORIGIN + "\n";

		gcode += TOOL_CHANGE + TOOL_CODE + getCode() + "\n";

		gcode += XYPLAN_SELECETION_COMMAND + "\n";

		gcode += SPINDLE_ON_CW + "\n";

		gcode = gcode + "G01" + FEED_RATE_CODE + getFeed() + " S" + getSpindleSpeed() + "\n";
		return gcode;
	}
	
	/**
	 * Created with this Tool as event source; after setPropertyChangeSupport swaps it, listeners
	 * added to the old instance are no longer notified.
	 */
	protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	public void setPropertyChangeSupport(PropertyChangeSupport propertyChangeSupport) {
		this.propertyChangeSupport = propertyChangeSupport;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * PropertyChangeSupport skips the event when old and new values are equal and non-null; none
	 * of the setters shown call this method.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Mixes code, the four cutter/flute doubles (each folded from 64 to 32 bits) and name, the
	 * same fields equals compares. Changing any of them while the tool sits in a hash set or map
	 * leaves it under a stale hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		long temp;
		temp = Double.doubleToLongBits(cutter_diameter);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(cutter_length);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(flute_diameter);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(flute_length);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	/**
	 * Doubles are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ. radius,
	 * feed, speed, unit, props and ID are ignored, and the getClass test keeps a subclass instance
	 * from ever equalling a plain Tool.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tool other = (Tool) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		if (Double.doubleToLongBits(cutter_diameter) != Double.doubleToLongBits(other.cutter_diameter))
			return false;
		if (Double.doubleToLongBits(cutter_length) != Double.doubleToLongBits(other.cutter_length))
			return false;
		if (Double.doubleToLongBits(flute_diameter) != Double.doubleToLongBits(other.flute_diameter))
			return false;
		if (Double.doubleToLongBits(flute_length) != Double.doubleToLongBits(other.flute_length))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		 
		return true;
	}
	
	

}
