/*
 * EMF factory of the design model. init returns the factory registered for the package's namespace
 * URI, or a fresh one. create(EClass) builds instances by reflection from the naming rule that
 * ParamPackageImpl sets up, while the typed createX methods construct each XImpl directly.
 * createFromString adds the conversions this model needs: UUID values, and Java enum constants in
 * place of EEnumLiterals.
 */
package param.impl;

import java.util.UUID;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

import param.*;
import param.cam.MachineHead;
import param.cam.impl.MachineHeadImpl;

public class ParamFactoryImpl extends EFactoryImpl implements ParamFactory {

	/**
	 * Prefers the factory already in the global package registry under eNS_URI. A lookup that
	 * throws is logged through EcorePlugin and treated as a miss. The fallback is a new
	 * ParamFactoryImpl, which this method does not register.
	 */
	public static ParamFactory init() {
		try {
			ParamFactory theFactory = (ParamFactory) EPackage.Registry.INSTANCE.getEFactory(ParamPackage.eNS_URI);
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ParamFactoryImpl();
	}

	/** Creates the XImpl of the EClass X, found beside its interface (param.X → param.impl.XImpl). */
	@Override
	public EObject create(EClass eClass) {
		// Accepts only concrete EClasses of this factory's own package; any other EClass ends in
		// IllegalArgumentException.
		if (eClass.getEPackage() != getEPackage() || eClass.isAbstract())
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		// ParamPackageImpl.loadPackage fills in the instance class name, defaulting to "param."
		// plus the EClass name.
		String name = eClass.getInstanceClassName();
		// Splitting at the last dot handles nested packages: "param.Face" gives
		// "param.impl.FaceImpl", and "param.cam.MachineHead" gives
		// "param.cam.impl.MachineHeadImpl".
		int dot = name.lastIndexOf('.');
		try {
			// The class is loaded and initialized through this factory's class loader, then built
			// with its public no-argument constructor. A ParamEObjectImpl subclass takes its
			// eClass from its own class name, not from the argument. The result therefore matches
			// the requested EClass only while the XImpl naming holds.
			return (EObject) Class.forName(name.substring(0, dot) + ".impl." + name.substring(dot + 1) + "Impl", true,
					getClass().getClassLoader()).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			// Any reflective failure, such as a missing class, no public no-argument constructor
			// or a throwing constructor, becomes IllegalArgumentException with the original as
			// cause.
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' has no implementation", e);
		}
	}

	/**
	 * Converts attribute text into model values.
	 */
	@Override
	public Object createFromString(EDataType eDataType, String value) {
		// UUID data types skip the default conversion. A null string gives null, and a malformed
		// one makes UUID.fromString throw IllegalArgumentException.
		if (eDataType.getInstanceClass() == UUID.class)
			return value == null ? null : UUID.fromString(value);
		// For an enum the default conversion can return an EEnumLiteral.
		// ParamPackageImpl.loadPackage set each literal's instance to the Java enum constant of
		// the same name, and that instance is returned instead. Other results pass through
		// unchanged.
		Object result = super.createFromString(eDataType, value);
		return result instanceof EEnumLiteral ? ((EEnumLiteral) result).getInstance() : result;
	}

	/**
	 * The typed create methods construct directly, without the package and abstract checks of
	 * create(EClass). Each object's constructor looks up its EClass by class name.
	 */
	public ModelRoot createModelRoot() { return new ModelRootImpl(); }
	public TypeDefCategorie createTypeDefCategorie() { return new TypeDefCategorieImpl(); }
	public DesignClassGroup createDesignClassGroup() { return new DesignClassGroupImpl(); }
	public DesignClasse createDesignClasse() { return new DesignClasseImpl(); }
	public Catalog createCatalog() { return new CatalogImpl(); }
	public MechanicDesignGroup createMechanicDesignGroup() { return new MechanicDesignGroupImpl(); }
	public MechanicDesign createMechanicDesign() { return new MechanicDesignImpl(); }
	public MechanicDressing createMechanicDressing() { return new MechanicDressingImpl(); }
	public Project createProject() { return new ProjectImpl(); }
	public DesignInstance createDesignInstance() { return new DesignInstanceImpl(); }
	public Option createOption() { return new OptionImpl(); }
	public OptionGroup createOptionGroup() { return new OptionGroupImpl(); }
	public AccessoireInstance createAccessoireInstance() { return new AccessoireInstanceImpl(); }
	public QuincaillerieInstance createQuincaillerieInstance() { return new QuincaillerieInstanceImpl(); }
	public AccessoireInstanceGroup createAccessoireInstanceGroup() { return new AccessoireInstanceGroupImpl(); }
	public QuincaillerieInstanceGroup createQuincaillerieInstanceGroup() { return new QuincaillerieInstanceGroupImpl(); }
	public Article createArticle() { return new ArticleImpl(); }
	public MechanicPublicParam createMechanicPublicParam() { return new MechanicPublicParamImpl(); }
	public MechanicPrivateParam createMechanicPrivateParam() { return new MechanicPrivateParamImpl(); }
	public PublicParamGroup createPublicParamGroup() { return new PublicParamGroupImpl(); }
	public PrivateParamGroup createPrivateParamGroup() { return new PrivateParamGroupImpl(); }
	public ParamFamily createParamFamily() { return new ParamFamilyImpl(); }
	public ParamFamilyGroup createParamFamilyGroup() { return new ParamFamilyGroupImpl(); }
	public TypeDef createTypeDef() { return new TypeDefImpl(); }
	public TypeDefElement createTypeDefElement() { return new TypeDefElementImpl(); }
	public TypeDefGroup createTypeDefGroup() { return new TypeDefGroupImpl(); }
	public Application createApplication() { return new ApplicationImpl(); }
	public Material createMaterial() { return new MaterialImpl(); }
	public MaterialType createMaterialType() { return new MaterialTypeImpl(); }
	public MaterialTypesGroup createMaterialTypesGroup() { return new MaterialTypesGroupImpl(); }
	public MaterialTypeInstance createMaterialTypeInstance() { return new MaterialTypeInstanceImpl(); }
	public MaterialTexture createMaterialTexture() { return new MaterialTextureImpl(); }
	public Vertice3 createVertice3() { return new Vertice3Impl(); }
	public Chant createChant() { return new ChantImpl(); }
	public ChantGroup createChantGroup() { return new ChantGroupImpl(); }
	public DesignElementChantGroup createDesignElementChantGroup() { return new DesignElementChantGroupImpl(); }
	public MechanicDesignElment createMechanicDesignElment() { return new MechanicDesignElmentImpl(); }
	public AssemblySystemCluster createAssemblySystemCluster() { return new AssemblySystemClusterImpl(); }
	public AssemblySystemClusterGroup createAssemblySystemClusterGroup() { return new AssemblySystemClusterGroupImpl(); }
	public AssemblySystem createAssemblySystem() { return new AssemblySystemImpl(); }
	public AssemblyContainerGroup createAssemblyContainerGroup() { return new AssemblyContainerGroupImpl(); }
	public AssemblyContainer createAssemblyContainer() { return new AssemblyContainerImpl(); }
	public PositionExpression createPositionExpression() { return new PositionExpressionImpl(); }
	public Expression createExpression() { return new ExpressionImpl(); }
	public Assembly createAssembly() { return new AssemblyImpl(); }
	public AssemblySystemsPreference createAssemblySystemsPreference() { return new AssemblySystemsPreferenceImpl(); }
	public AssemblySystemsPreferenceGroup createAssemblySystemsPreferenceGroup() { return new AssemblySystemsPreferenceGroupImpl(); }
	public AssembyFamily createAssembyFamily() { return new AssembyFamilyImpl(); }
	public AssemblyFamilyGroup createAssemblyFamilyGroup() { return new AssemblyFamilyGroupImpl(); }
	public Face createFace() { return new FaceImpl(); }
	public UsinageNode createUsinageNode() { return new UsinageNodeImpl(); }
	public UsinageTrou createUsinageTrou() { return new UsinageTrouImpl(); }
	public Rainure createRainure() { return new RainureImpl(); }
	public Cavity createCavity() { return new CavityImpl(); }
	public Delimeter createDelimeter() { return new DelimeterImpl(); }
	public DelimeterGroup createDelimeterGroup() { return new DelimeterGroupImpl(); }
	public ChainOfResponsabilityController createChainOfResponsabilityController() { return new ChainOfResponsabilityControllerImpl(); }
	public DesignReferencesMap createDesignReferencesMap() { return new DesignReferencesMapImpl(); }
	public DesignReferencesEntry createDesignReferencesEntry() { return new DesignReferencesEntryImpl(); }
	public DirectionDelimiterMap createDirectionDelimiterMap() { return new DirectionDelimiterMapImpl(); }
	public DirectionDelimiterEntry createDirectionDelimiterEntry() { return new DirectionDelimiterEntryImpl(); }
	public AxisDelimitersMap createAxisDelimitersMap() { return new AxisDelimitersMapImpl(); }
	public AxisDelimitersEntry createAxisDelimitersEntry() { return new AxisDelimitersEntryImpl(); }
	public DelimiterCreatorsMap createDelimiterCreatorsMap() { return new DelimiterCreatorsMapImpl(); }
	public DelimiterCreatorsEntry createDelimiterCreatorsEntry() { return new DelimiterCreatorsEntryImpl(); }
	public DelimiterConstraintsMap createDelimiterConstraintsMap() { return new DelimiterConstraintsMapImpl(); }
	public DelimiterConstraintsEntry createDelimiterConstraintsEntry() { return new DelimiterConstraintsEntryImpl(); }
	public Tool createTool() { return new ToolImpl(); }
	/**
	 * The one class from param.cam, built from its own impl package.
	 */
	public MachineHead createMachineHead() { return new MachineHeadImpl(); }
}
