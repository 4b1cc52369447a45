/*
 * A fixed Solide3D with constant sizes 100 by 200 by 50 at the origin. It has no children, image,
 * parent or transform manager, and its only state is a selection flag.
 */
package tech.dranevik.solids.test;

import dressing.model.Solide3D;
import dressing.model.TransformManager;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Parent implements Solide3D {

	/**
	 * A boxed flag starting false; setSelected may store null, which isSelected then returns.
	 */
	private Boolean selected = false;
	
	@Override
	public Boolean isSelected() {
		return this.selected;
	}

	@Override
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	@Override
	public double getXSize() {
	    return 100;
	}

	@Override
	public double getYSize() {
	    return 200;
	}

	@Override
	public double getZSize() {
	    return 50;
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
	public List<Solide3D> getChildren() {
	    // Returns a fresh empty list on each call, so any additions made by callers are not kept.
	    return new ArrayList<Solide3D>();
	}

	@Override
	public BufferedImage getImage() {
		return null;
	}

	@Override
	public <V, R> TransformManager<V, R> getTransformManager() {
		return null;
	}

	@Override
	public <V, R> void setTransformManager(TransformManager<V, R> manager) {
	}

	@Override
	public boolean isdrawable() {
		return true;
	}

	@Override
	public Solide3D getParent() {
		return null;
	}

	@Override
	public boolean isVisible() {
		// Reports invisible even though isdrawable reports true.
		return false;
	}

	@Override
	public double getXPosABS() {
		return 0;
	}

	@Override
	public double getZPosABS() {
		return 0;
	}

	@Override
	public double getYPosABS() {
		return 0;
	}
}
