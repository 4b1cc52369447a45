package dressing.ui.Assemblage;

import org.eclipse.emf.common.util.EList;

import param.Assembly;
import param.AssemblyContainer;
import param.AssemblyContainerGroup;
import param.AssemblySystem;
import param.AssemblySystemCalculMethod;
import param.Expression;
import param.ParamFactory;
import param.PositionExpression;

/**
 * Keeps the groups and containers of an assembly system in step with its counts, and writes the
 * containers' position expressions from its layout. The X expressions are evaluated per face, with
 * the face as parent (@Parent.l@ is the face length).
 */
public class AssemblySystemController {

	/** Adds or removes groups at the end; a new group is spread automatically. */
	public static void updateAssemblyContainerGroups(int groupCount, int assembliesPerGroup, AssemblySystem system) {
		EList<AssemblyContainerGroup> groups = system.getGroups();
		while (groups.size() > groupCount)
			groups.remove(groups.size() - 1);
		while (groups.size() < groupCount) {
			AssemblyContainerGroup group = ParamFactory.eINSTANCE.createAssemblyContainerGroup();
			group.setDistanceAuto(true);
			groups.add(group);
		}
		updateAssembliesContainers(assembliesPerGroup, system);
	}

	/**
	 * Adds or removes containers at the end of each group, and lists all of them, group after group,
	 * in the system's assemblies. A new container gets the main assembly at the main place of its
	 * group, the secondary one elsewhere, and that assembly's default Y.
	 */
	public static void updateAssembliesContainers(int assembliesPerGroup, AssemblySystem system) {
		EList<AssemblyContainerGroup> groups = system.getGroups();
		system.getAssemblies().clear();
		for (int g = 0; g < groups.size(); g++) {
			EList<AssemblyContainer> containers = groups.get(g).getAssemblies();
			while (containers.size() > assembliesPerGroup)
				containers.remove(containers.size() - 1);
			while (containers.size() < assembliesPerGroup) {
				AssemblyContainer container = ParamFactory.eINSTANCE.createAssemblyContainer();
				container.setName("A" + (g + 1) + "." + (containers.size() + 1));
				Assembly assembly = containers.size() == mainIndex(assembliesPerGroup) ? system.getMainAssembly()
						: system.getSecondaryAssembly();
				container.setAssembly(assembly);
				position(container).getY().setExpression(assembly != null && assembly.getDefaultPosY() != null
						? assembly.getDefaultPosY() : "0");
				containers.add(container);
			}
			system.getAssemblies().addAll(containers);
		}
	}

	/**
	 * Writes the X of every container. The first group is centred at Retrait 1. A group after it
	 * is centred at its distance from the previous centre (times the multiplier with MULTIPLE32),
	 * or, in Auto, at its share of the even spread of the groups between Retrait 1 and the face
	 * length less Retrait 2. In a group the main assembly sits on the centre and the others one
	 * entraxe apart.
	 */
	public static void calculateAssembliesContainersPositions(AssemblySystem system) {
		EList<AssemblyContainerGroup> groups = system.getGroups();
		double retraits = system.getRetrait1() + system.getRetrait2();
		String length = retraits == 0 ? "@Parent.l@" : "(@Parent.l@ - " + format(retraits) + ")";
		int mainIndex = mainIndex(system.getAssembliesPerGroup());
		// The centre is constant + steps × (length - retraits) / (groups - 1).
		double constant = system.getRetrait1();
		int steps = 0;
		for (int g = 0; g < groups.size(); g++) {
			AssemblyContainerGroup group = groups.get(g);
			if (g > 0 && group.isDistanceAuto()) {
				constant = system.getRetrait1();
				steps = g;
			} else if (g > 0) {
				constant += AssemblySystemCalculMethod.MULTIPLE32.equals(system.getCalculMethod())
						? group.getDistance() * system.getMultiplier() : group.getDistance();
			}
			String spread = steps == 0 ? "" : steps == groups.size() - 1 ? length
					: (steps == 1 ? "" : steps + " * ") + length + " / " + (groups.size() - 1);
			for (int i = 0; i < group.getAssemblies().size(); i++) {
				double x = constant + (i - mainIndex) * system.getEntraxe();
				String expression = spread.isEmpty() ? format(x) : x == 0 ? spread : format(x) + " + " + spread;
				position(group.getAssemblies().get(i)).getX().setExpression(expression);
			}
		}
	}

	public static String getContainerPositionLabel(AssemblyContainer container) {
		PositionExpression position = position(container);
		return String.format("(%s, %s, %s)", position.getX().getExpression(), position.getY().getExpression(),
				position.getZ().getExpression());
	}

	/** With fewer than 3 assemblies per group the main one is the first, otherwise the second. */
	private static int mainIndex(int assembliesPerGroup) {
		return assembliesPerGroup < 3 ? 0 : 1;
	}

	/** The container's position, its missing parts made with "0". */
	private static PositionExpression position(AssemblyContainer container) {
		if (container.getPosition() == null)
			container.setPosition(ParamFactory.eINSTANCE.createPositionExpression());
		PositionExpression position = container.getPosition();
		if (position.getX() == null)
			position.setX(zero());
		if (position.getY() == null)
			position.setY(zero());
		if (position.getZ() == null)
			position.setZ(zero());
		return position;
	}

	private static Expression zero() {
		Expression expression = ParamFactory.eINSTANCE.createExpression();
		expression.setExpression("0");
		return expression;
	}

	private static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
