/*
 * Declares a machine side, an importMethod flag, an existence formula, the assembly system cluster
 * and assembly family applied, and one Direction for each of the X, Y and Z axes, all as EMF
 * properties.
 */
package param;

import org.eclipse.emf.ecore.EObject;
import param.cam.MachineSides;

/** A face of a piece definition that can carry assemblies. */
public interface Face extends EObject {
	MachineSides getSide();
	void setSide(MachineSides value);
	boolean isImportMethod();
	void setImportMethod(boolean value);
	String getExistExpression();
	void setExistExpression(String value);
	AssemblySystemCluster getAssemblySystem();
	void setAssemblySystem(AssemblySystemCluster value);
	AssembyFamily getFamily();
	void setFamily(AssembyFamily value);
	Direction getDirection_X();
	void setDirection_X(Direction value);
	Direction getDirection_Y();
	void setDirection_Y(Direction value);
	Direction getDirection_Z();
	void setDirection_Z(Direction value);
}
