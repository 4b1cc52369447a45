/*
 * Abstract base for a drawable page. It holds the object to print, font sizes, offsets and a
 * dimension print type. Subclasses draw it onto a Graphics2D either scaled or at full scale.
 */
package tech.dranevik.shapes2D;

import java.awt.Graphics2D;

import org.gardaria.debitage.cam.graphunit.DimensionPrintType;

public abstract class GraphicPage 
{

	Object plaquetoprint;
	int xoffset=200;
	int yoffset=200;
	int Stringoffset=50;
	int cotepolice=80;
	/**
	 * These translations are set only by the three-argument constructor and otherwise stay at
	 * zero.
	 */
	int xtranslation;
	int ytranslation;
	int piecepolice = 70;
	int piecenamepolice = 70;
	/**
	 * This stays null until the setter runs, since neither constructor assigns it.
	 */
	DimensionPrintType dimensionPrintType;
	public GraphicPage(Object toprint) {
		this.plaquetoprint = toprint;
	}
	
	public GraphicPage(Object toprint,int x,int y) 
	{
		this.plaquetoprint = toprint;
		xtranslation = x;
		ytranslation = y;
	}
	public void setPiecenamepolice(int i) {piecenamepolice = i;}
	public void setPiecepolice(int i) {piecepolice = i;}
	public int getPiecenamepolice() {	return piecenamepolice;}
	public int getPiecepolice() {	return piecepolice;	}
	/**
	 * Subclasses decide how the stored fields shape the output; the base never calls either draw
	 * method.
	 */
	public abstract void draw(Graphics2D g);	
	public abstract void drawfullscale(Graphics2D g);	
	public int getXoffset() {		return xoffset;	}

	public void setXoffset(int xoffset) {		this.xoffset = xoffset;	}

	public int getYoffset() {	return yoffset;	}

	public void setYoffset(int yoffset) {	this.yoffset = yoffset;	}

	public int getStringoffset() {	return Stringoffset;	}

	public void setStringoffset(int stringoffset) {	Stringoffset = stringoffset;	}

	public int getCotepolice() {return cotepolice;	}

	public void setCotepolice(int cotepolice) {this.cotepolice = cotepolice;	}

	public DimensionPrintType getDimensionPrintType() {
		return dimensionPrintType;
	}

	public void setDimensionPrintType(DimensionPrintType dimensionPrintType) {
		this.dimensionPrintType = dimensionPrintType;
	}

}
