/*
 * A design object that cannot hold children, reports zero size and position, has no image and is
 * not drawable.
 */
package dressing.model;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Accessoire extends DesignObject3D {

	@Override
	public boolean canHold(DesignObject3D child) {
		return false;
	}

	@Override
	public double getXSize() {
		return 0;
	}

	@Override
	public double getYSize() {
		return 0;
	}

	@Override
	public double getZSize() {
		return 0;
	}

	@Override
	public double getXPosition() {
		return 0;
	}

	@Override
	public double getYPosition() {
		return 0;
	}

	@Override
	public double getZPosition() {
		return 0;
	}

	@Override
	public List getChildren() {
		// Creates the inherited list on first access, so callers get an empty list rather than
		// null.
		if(childs == null){
			childs = new ArrayList<>();
		}
		return childs;
	}

	@Override
	public BufferedImage getImage() {
		return null;
	}

	@Override
	public boolean isdrawable() {
		return false;
	}
	
	@Override
	public boolean isDirectlyDelatable() {
		
		// A definition flagged not deleteable vetoes deletion; otherwise the superclass rule
		// decides.
		if (getMechanicDesignDefinition() != null && ! getMechanicDesignDefinition().isDeleteable()) {
			return false;
		}
		
		return super.isDirectlyDelatable();
		
	}
}
