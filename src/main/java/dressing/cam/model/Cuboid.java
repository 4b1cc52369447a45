/*
 * Turns a machining feature on a Piece2D into a rectangular cut for one machining plan. init
 * projects the feature's position and three extents onto the plan's 2D axes, and getGcode emits a
 * closed rectangle at the negative depth. For each plan, the helpers choose which of the feature's
 * X/Y/Z and length/height/depth become x, y, width, height and cut depth. On BACK, RIGHT and TOP,
 * positions are mirrored against the piece's size. check requires the parent to be a Piece2D,
 * because getXpos and getYpos cast it.
 */
package dressing.cam.model;

import dressing.model.DesignException;
import dressing.model.Piece2D;
import dressing.model.Usinage;

public class Cuboid extends CamShape{

	/**
	 * Filled by init; zbottem is set to minus depth there, but the setters can change each field
	 * on its own.
	 */
	public double longeur,hauteur,depth,zbottem;
	
	public Cuboid(Usinage usin,PlanUsinage plan) {
		super(plan,usin);
		init();
	}
	/**
	 * Uses the FRONT plan when none is given.
	 */
	public Cuboid(Usinage usin) {
		this(usin, PlanUsinage.FRONT);
	}

	
	@Override
	public void check() throws DesignException{
		
		// A null machining throws here; a null parent also fails the Piece2D instanceof test and
		// throws.
		if(usin==null)
			throw new DesignException("impossible de créer un coboid avec d'usinage null");
		
		if(!(usin instanceof Usinage))
			throw new DesignException("impossible de créer un coboid avec que des objet d'usinage");

		if(!(usin.getParentdesign() instanceof Piece2D))
			throw new DesignException("impossible de créer un coboid avec usinage de parent null ou diffirent a un piece");

	}
	
	@Override
	protected void init() {
		xPos = getXpos(usin, plan);
        yPos = getYpos(usin, plan);
        longeur=this.getWidth(usin,plan);
        hauteur=this.getHeight(usin,plan);
        // Negative cut level: a depth of 8 gives zbottem -8.
        zbottem=-(this.getDepth(usin,plan));//-depth
        depth=this.getDepth(usin,plan);
    }


	@Override
	public String getGcode() {
		String gcode="";
    	double x=getxPos();
    	double y=getyPos();
    	double h=getHauteur();
    	double l=getLongeur();
    	double z=getZbottem();
    	
    	// G42 turns on cutter radius compensation to the right of the path; G40 at the end cancels
    	// it.
    	gcode+="G42\n";
    	
    	// With x=10, y=20, l=30, h=40, z=-8 the tool goes to X10.0 Y20.0, drops to Z-8.0, then
    	// runs X40.0, Y60.0, X10.0, Y20.0, closing the rectangle. Doubles print through
    	// Double.toString.
    	gcode+="X"+x+" Y"+y+"\n";
    	gcode+="Z"+z+"\n";
    	
    	gcode+="X"+(x+l)+"\n";
    	gcode+="Y"+(y+h)+"\n";
    	
    	gcode+="X"+x+"\n";
    	gcode+="Y"+y+"\n";
    	
    	// Retracts to Z20 before compensation is cancelled.
    	gcode+="Z20\n";
    	gcode+="G40\n";
    	
    	return gcode;
    }
	
	
    private double getXpos(Usinage usinage,PlanUsinage perspectiveview) {
    	Piece2D piece=(Piece2D) usinage.getParentdesign();
        // A null plan is treated as FRONT, here and in the other projection helpers.
        if(perspectiveview==null) perspectiveview=PlanUsinage.FRONT;
        
   	 switch (perspectiveview) {
		case FRONT:
		{
			return usinage.getXpos();
		}
		case BACK:
		{
			// Mirrors along the piece length: with a piece length of 600, feature X 100 and
			// feature length 50, the result is 450.
			return piece.getLongeurext()-usinage.getXpos()-usinage.getLongeurext();
		}
		case LEFT:
		{
			return usinage.getZpos();
		}
		case RIGHT:
		{
			// Mirrors along the piece depth in the same way, using the feature's Z position and
			// depth.
			return piece.getProfondeurext()-usinage.getZpos()-usinage.getProfondeurext();
		}
		case TOP:
		{
			return usinage.getXpos();
		}
		case DOWN:
		{
			return usinage.getXpos();
		}
		
		// Any other plan value yields 0.
		default:
			return 0;
		}
   }
    
    private double getYpos(Usinage usinage,PlanUsinage perspectiveview) {
    	Piece2D piece=(Piece2D) usinage.getParentdesign();
    	 if(perspectiveview==null) perspectiveview=PlanUsinage.FRONT;
         
    	 switch (perspectiveview) {
		case FRONT:
		{
			return usinage.getYpos();
		}
		case BACK:
		{
			return usinage.getYpos();
		}
		case LEFT:
		{
			return usinage.getYpos();
		}
		case RIGHT:
		{
			return usinage.getYpos();
		}
		case TOP:
		{
			// Mirrors along the piece depth: with a piece depth of 400, feature Z 50 and feature
			// depth 20, y is 330.
			return piece.getProfondeurext()-usinage.getZpos()-usinage.getProfondeurext();
		}
		case DOWN:
		{
			return usinage.getZpos();
		}
		
		default:
			return 0;
		}
   }
    
    private double getHeight(Usinage usinage,PlanUsinage perspectiveview) {
    	if(perspectiveview==null) perspectiveview=PlanUsinage.FRONT;
        
   	 switch (perspectiveview) {
		case FRONT:
		{
			return usinage.getHauteurext();
		}
		case BACK:
		{
			return usinage.getHauteurext();
		}
		case LEFT:
		{
			return usinage.getHauteurext();
		}
		case RIGHT:
		{
			return usinage.getHauteurext();
		}
		case TOP:
		{
			return usinage.getProfondeurext();
		}
		case DOWN:
		{
			return usinage.getProfondeurext();
		}
		
		default:
			return 0;
		}
   }
    
    /**
     * Across width, height and depth, each plan uses each of the machining's three extents exactly
     * once.
     */
    private double getWidth(Usinage usinage,PlanUsinage perspectiveview) {
    	if(perspectiveview==null) perspectiveview=PlanUsinage.FRONT;
        
   	 switch (perspectiveview) {
		case FRONT:
		{
			return usinage.getLongeurext();
		}
		case BACK:
		{
			return usinage.getLongeurext();
		}
		case LEFT:
		{
			// Side plans use the feature's depth extent as the 2D width.
			return usinage.getProfondeurext();
		}
		case RIGHT:
		{
			return usinage.getProfondeurext();
		}
		case TOP:
		{
			return usinage.getLongeurext();
		}
		case DOWN:
		{
			return usinage.getLongeurext();
		}
		
		default:
			return 0;
		}
   }
    
    /**
     * Static, so it can be called without a Cuboid; init uses it for both depth and zbottem.
     */
    public static double getDepth(Usinage usinage,PlanUsinage perspectiveview) {
    	if(perspectiveview==null) perspectiveview=PlanUsinage.FRONT;
        
   	 switch (perspectiveview) {
		case FRONT:
		{
			return usinage.getProfondeurext();
		}
		case BACK:
		{
			return usinage.getProfondeurext();
		}
		case LEFT:
		{
			return usinage.getLongeurext();
		}
		case RIGHT:
		{
			return usinage.getLongeurext();
		}
		case TOP:
		{
			return usinage.getHauteurext();
		}
		case DOWN:
		{
			return usinage.getHauteurext();
		}
		
		default:
			return 0;
		}
    }
	
	
	
	public double getLongeur() {
		return longeur;
	}
	public void setLongeur(double longeur) {
		this.longeur = longeur;
	}
	public double getHauteur() {
		return hauteur;
	}
	public void setHauteur(double hauteur) {
		this.hauteur = hauteur;
	}



	public double getDepth() {
		return depth;
	}



	public void setDepth(double depth) {
		this.depth = depth;
	}



	public double getZbottem() {
		return zbottem;
	}



	public void setZbottem(double zbottem) {
		this.zbottem = zbottem;
	}


	
}
