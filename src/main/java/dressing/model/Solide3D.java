package dressing.model;

import java.awt.image.BufferedImage;
import java.util.List;

/**
 * A box-shaped solid of the design tree: sizes along X, Y and Z, a position in its parent and an
 * absolute one, children, and a display transform.
 */
public interface Solide3D {

	Boolean isSelected();

	void setSelected(Boolean selected);

	double getXSize();

	double getYSize();

	double getZSize();

	double getXPosition();

	double getYPosition();

	double getZPosition();

	double getXPosABS();

	double getYPosABS();

	double getZPosABS();

	List<Solide3D> getChildren();

	BufferedImage getImage();

	boolean isdrawable();

	boolean isVisible();

	Solide3D getParent();

	<V, R> TransformManager<V, R> getTransformManager();

	<V, R> void setTransformManager(TransformManager<V, R> manager);

	/**
	 * True when the solid is among the children of this one, at any depth.
	 */
	default boolean hasMember(Solide3D solid) {
		for (Solide3D child : getChildren()) {
			if (child == solid || child.hasMember(solid)) {
				return true;
			}
		}
		return false;
	}
}
