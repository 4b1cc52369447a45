package dressing.controller;

import dressing.model.Delimeter;
import dressing.model.DesignObject3D;
import dressing.model.Intervale;
import dressing.model.Space3D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import param.ChainOfResponsabilityController;
import param.DirectionDelimiterEntry;
import param.DirectionDelimiterMap;
import param.MechanicDesign;
import param.impl.DelimeterImpl;

/**
 * The runtime side of the chain of responsibility of a module: the object built for each design,
 * the evaluated delimiter of each delimiter definition, and the constraint spaces that the
 * delimiters bound. Delimiter intervals are in the module's frame.
 */
public class DependenceResponsibilityCenter {

	private final Space3D module;
	private final ChainOfResponsabilityController chainModel;
	private final Map<MechanicDesign, DesignObject3D> definitionToInstance = new HashMap<>();
	private final Map<DelimeterImpl, Delimeter> delimeters = new HashMap<>();
	private final Map<DirectionDelimiterMap, Space3D> constraintSpaces = new HashMap<>();

	/**
	 * @param chainModel the chain of the module's definition, or null
	 */
	public DependenceResponsibilityCenter(Space3D module, ChainOfResponsabilityController chainModel) {
		this.module = module;
		this.chainModel = chainModel;
	}

	public ChainOfResponsabilityController getChainModel() {
		return chainModel;
	}

	public Map<MechanicDesign, DesignObject3D> getDefinitionToInstance() {
		return definitionToInstance;
	}

	/**
	 * The evaluated delimiter registered for the definition, or null.
	 */
	public Delimeter getDelimeter(DelimeterImpl definition) {
		return delimeters.get(definition);
	}

	/**
	 * Registers the object built for its design and the delimiters it made. With
	 * updateConstraints, the constraint spaces bounded by one of them take their new bounds.
	 */
	public void registerOrUpdateTargetReference(DesignObject3D target, List<Delimeter> delimeters, boolean updateConstraints) {
		definitionToInstance.put(target.getMechanicDesignDefinition(), target);
		for (Delimeter delimeter : delimeters) {
			this.delimeters.put(delimeter.getDefinition(), delimeter);
		}
		if (updateConstraints) {
			for (Map.Entry<DirectionDelimiterMap, Space3D> entry : new ArrayList<>(constraintSpaces.entrySet())) {
				if (entry.getKey().getEntries().stream().anyMatch(e -> delimeters.stream().anyMatch(d -> d.getDefinition() == e.getDelimiter()))
						&& entry.getValue().getParentdesign() != null) {
					createConstraintSpace(entry.getKey(), entry.getValue().getParentdesign(), true);
				}
			}
		}
	}

	/**
	 * The space of parent left between the delimiters of the map: on each direction of the map
	 * the space stops at the nearest face of its delimiter, on the other axes it spans parent.
	 * The space made for a map is kept and refreshed on the next call; it is added to parent's
	 * children (with a notification when notify is set).
	 *
	 * @return null when a delimiter of the map is not registered yet or no room is left
	 */
	public DesignObject3D createConstraintSpace(DirectionDelimiterMap map, DesignObject3D parent, boolean notify) {
		Space3D space = constraintSpaces.get(map);
		if (space != null && space == parent) {
			parent = space.getParentdesign();
		}
		double[] offset = { parent.getXPosABS() - module.getXPosABS(), parent.getYPosABS() - module.getYPosABS(),
				parent.getZPosABS() - module.getZPosABS() };
		double[] low = offset.clone();
		double[] high = { offset[0] + parent.getLongeurext(), offset[1] + parent.getHauteurext(), offset[2] + parent.getProfondeurext() };
		for (DirectionDelimiterEntry entry : map.getEntries()) {
			Delimeter delimeter = entry.getDelimiter() instanceof DelimeterImpl ? getDelimeter((DelimeterImpl) entry.getDelimiter()) : null;
			if (delimeter == null || entry.getDirection() == null) {
				return null;
			}
			String direction = entry.getDirection().getLiteral();
			int axis = direction.charAt(0) - 'X';
			Intervale bound = axis == 0 ? delimeter.getXint() : axis == 1 ? delimeter.getYint() : delimeter.getZint();
			if (direction.endsWith("PLUS")) {
				high[axis] = bound.getMininter() > low[axis] ? bound.getMininter() : bound.getMaxinter();
			} else {
				low[axis] = bound.getMaxinter() < high[axis] ? bound.getMaxinter() : bound.getMininter();
			}
		}
		for (int axis = 0; axis < 3; axis++) {
			if (high[axis] <= low[axis]) {
				return null;
			}
		}
		if (space == null) {
			space = new Space3D();
			space.setName("Contrainte");
			constraintSpaces.put(map, space);
		}
		space.setXpos(low[0] - offset[0]);
		space.setYpos(low[1] - offset[1]);
		space.setZpos(low[2] - offset[2]);
		space.setLongeurext(high[0] - low[0]);
		space.setHauteurext(high[1] - low[1]);
		space.setProfondeurext(high[2] - low[2]);
		if (!parent.getChilds().contains(space)) {
			space.setParentdesign(parent);
			parent.getChilds().add(space);
			if (notify) {
				parent.firePropertyChange("childs", null, space);
			}
		}
		return space;
	}
}
