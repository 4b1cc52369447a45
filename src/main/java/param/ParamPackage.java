package param;

import org.eclipse.emf.ecore.EPackage;

import param.impl.ParamPackageImpl;

/**
 * The package of the design model. Its metamodel is described once, in /model/param.ecore.
 */
public interface ParamPackage extends EPackage {
	String eNAME = "param";
	String eNS_URI = "http:///param.ecore";
	String eNS_PREFIX = "param";
	ParamPackage eINSTANCE = ParamPackageImpl.init();
}
