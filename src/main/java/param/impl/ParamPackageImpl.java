package param.impl;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

import param.ParamFactory;
import param.ParamPackage;

/**
 * The package of the design model, loaded from /model/param.ecore. Each EClass X has the interface
 * param.X (param.cam.X when the .ecore says so) and the class XImpl in the impl package beside it.
 */
public class ParamPackageImpl extends EPackageImpl implements ParamPackage {

	private static final String MODEL = "/model/param.ecore";

	private static boolean isInited = false;

	private ParamPackageImpl() {
		super(eNS_URI, ParamFactory.eINSTANCE);
	}

	/** Creates, loads and registers the package on first use; called by {@link ParamPackage#eINSTANCE}. */
	public static ParamPackage init() {
		if (isInited)
			return (ParamPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		ParamPackageImpl thePackage = registered instanceof ParamPackageImpl ? (ParamPackageImpl) registered : new ParamPackageImpl();
		isInited = true;
		thePackage.loadPackage();
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	private void loadPackage() {
		Resource resource = new EcoreResourceFactoryImpl().createResource(URI.createURI(MODEL));
		try (InputStream in = ParamPackageImpl.class.getResourceAsStream(MODEL)) {
			resource.load(in, null);
		} catch (IOException e) {
			throw new WrappedException(e);
		}
		initializeFromLoadedEPackage(this, (EPackage) resource.getContents().get(0));
		createResource(eNS_URI);
		for (EClassifier classifier : getEClassifiers()) {
			if (classifier.getInstanceClassName() == null)
				classifier.setInstanceClassName("param." + classifier.getName());
			if (classifier instanceof EEnum)
				for (EEnumLiteral literal : ((EEnum) classifier).getELiterals())
					literal.setInstance(enumConstant(classifier.getInstanceClass(), literal.getName()));
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Enumerator enumConstant(Class<?> enumClass, String name) {
		return (Enumerator) Enum.valueOf((Class) enumClass, name);
	}

	/** The EClass of an implementation class: XImpl is an X. */
	static EClass eClassOf(Class<?> implClass) {
		String name = implClass.getSimpleName();
		return (EClass) eINSTANCE.getEClassifier(name.substring(0, name.length() - "Impl".length()));
	}
}
