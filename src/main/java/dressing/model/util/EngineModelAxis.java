package dressing.model.util;

/**
 * For one axis, holds the placeholder names for a piece's position and dimensions, its parent's,
 * and the global ones.
 */
public class EngineModelAxis {
	
	public static enum Axis  {
		X,Y,Z
	}
	
	private Axis axis;
	
	/*
	 * la position d un meuble dans l axe
	 */
	private String axisName;
	/*
	 * la position d un mwuble dan ls l axe de son parent si il est integré
	 */
	private String parentaxisName;
	/*
	 *  designe une variable globale ou locale en focntion de l l integration
	 *  pour dispose sur le rip
	 *   
	 *   partie nourris par l expression de calcul du this
	 */
	private String thisdimensionName;
	/*
	 * designe une variable globale ou locale  en fonction de l integration
	 * pour dispose sur le rip
	 * partie nourris par l expression de calcul du parent
	 */
	private String parentDimensionName;
	/*
	 *  la debut de la partie interne dans l axe pour disposé
	 *  
	 *   nourris par une variable global
	 */
	private String globalInterStart;
	/*
	 * designe une variable globale ou locale en fonction de l integration
	 * pour le dispose  sur le rip
	 * partie nourris par l expression de calcul du this interne
	 */
	private String interdimentionName;
	/*
	 *designe une variable globale ou locale en fonction de l integration
	 * pour le dispose sur le rip
	 *  partie nourris par l expression de calcul du parent interne
	 */
	private String parentInterDimentionName;	
	/*
	 * designe l espace global en focntion l integation
	 */
	private String globaldimention;
	
	
	/**
	 * These stay null until the no-arg constructor runs init(), so read them only after
	 * getInstance() or a no-arg construction.
	 */
	public static EngineModelAxis X;
	public static EngineModelAxis Y;
	public static EngineModelAxis Z;
	public static EngineModelAxis ZL;
	
private static EngineModelAxis instance;
	
	/**
	 * The class lock keeps two threads from both creating the first instance and running init().
	 * Later calls return that object unless setInstance replaced it.
	 */
	public static EngineModelAxis getInstance() {
		synchronized (EngineModelAxis.class){
			if(instance==null) {
				instance = new EngineModelAxis();
			}
			return instance;
		}
	}
	
	/**
	 * Every no-arg construction reruns init() and replaces X, Y, Z and ZL with new objects, so
	 * references taken earlier no longer match the static fields.
	 */
	public EngineModelAxis()
	{
		init();
	}

	/**
	 * This constructor does not call init(), which keeps init() from recursing when it builds the
	 * four shared descriptors.
	 */
	public EngineModelAxis(Axis axis, String axisName, String parentaxisName, String thisdimensionName,
			String parentDimensionName, String globalInterStart, String interdimentionName,
			String parentInterDimentionName, String globaldimention) {
		super();
		this.axis = axis;
		this.axisName = axisName;
		this.parentaxisName = parentaxisName;
		this.thisdimensionName = thisdimensionName;
		this.parentDimensionName = parentDimensionName;
		this.globalInterStart = globalInterStart;
		this.interdimentionName = interdimentionName;
		this.parentInterDimentionName = parentInterDimentionName;
		this.globaldimention = globaldimention;
	}
	
	private void init() {
		
		X = new EngineModelAxis(Axis.X,"@this.posx@", "@Parent.posx@", "@this.l", "@Parent.l@", "@global.xi@", "@this.li", "Parent.li", "@global.l@");
		Y = new EngineModelAxis(Axis.Y,"@this.posy@", "@Parent.posy@", "@this.h",  "@Parent.h@", "@global.yi@", "@this.hi", "Parent.hi", "@global.h@");
		Z = new EngineModelAxis(Axis.Z,"@this.posz@", "@Parent.posz@", "@this.p",  "@Parent.p@", "@global.zi@", "@this.pi", "Parent.pi", "@global.p@");
		// ZL repeats Z except that its global dimension is "@global.largeur@" instead of
		// "@global.p@".
		ZL = new EngineModelAxis(Axis.Z,"@this.posz@", "@Parent.posz@", "@this.p",  "@Parent.p@", "@global.zi@", "@this.pi", "Parent.pi", "@global.largeur@");
		
	}

	public Axis getAxis() {
		return axis;
	}

	public void setAxis(Axis axis) {
		this.axis = axis;
	}

	public String getAxisName() {
		return axisName;
	}

	public void setAxisName(String axisName) {
		this.axisName = axisName;
	}

	public String getParentaxisName() {
		return parentaxisName;
	}

	public void setParentaxisName(String parentaxisName) {
		this.parentaxisName = parentaxisName;
	}

	public String getThisdimensionName() {
		return thisdimensionName;
	}

	public void setThisdimensionName(String thisdimensionName) {
		this.thisdimensionName = thisdimensionName;
	}

	public String getParentDimensionName() {
		return parentDimensionName;
	}

	public void setParentDimensionName(String parentDimensionName) {
		this.parentDimensionName = parentDimensionName;
	}

	public String getGlobalInterStart() {
		return globalInterStart;
	}

	public void setGlobalInterStart(String globalInterStart) {
		this.globalInterStart = globalInterStart;
	}

	public String getInterdimentionName() {
		return interdimentionName;
	}

	public void setInterdimentionName(String interdimentionName) {
		this.interdimentionName = interdimentionName;
	}

	public String getParentInterDimentionName() {
		return parentInterDimentionName;
	}

	public void setParentInterDimentionName(String parentInterDimentionName) {
		this.parentInterDimentionName = parentInterDimentionName;
	}

	public String getGlobaldimention() {
		return globaldimention;
	}

	public void setGlobaldimention(String globaldimention) {
		this.globaldimention = globaldimention;
	}
	
	public static EngineModelAxis getX() {
		return X;
	}

	/**
	 * Replaces the descriptor for every caller of getX() until the next no-arg construction
	 * overwrites it.
	 */
	public static void setX(EngineModelAxis x) {
		X = x;
	}

	public static EngineModelAxis getY() {
		return Y;
	}

	public static void setY(EngineModelAxis y) {
		Y = y;
	}

	public static EngineModelAxis getZ() {
		return Z;
	}

	public static void setZ(EngineModelAxis z) {
		Z = z;
	}


	public static EngineModelAxis getZL() {
		return ZL;
	}


	public static void setZL(EngineModelAxis zL) {
		ZL = zL;
	}


	/**
	 * Does not run init(), so the static descriptors keep their current values.
	 */
	public static void setInstance(EngineModelAxis instance) {
		EngineModelAxis.instance = instance;
	}

}
