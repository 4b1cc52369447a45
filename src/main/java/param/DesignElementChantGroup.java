/*
 * For each of the four sides, left, right, top and bottom, declares an exist flag, a free flag and
 * the Chant applied, as EMF properties. Listeners added through addPropertyChangeListener receive
 * the change events until removePropertyChangeListener is called with them.
 */
package param;

import java.beans.PropertyChangeListener;

import org.eclipse.emf.ecore.EObject;

/** The edge bands of a piece definition; fires a java.beans event per change. */
public interface DesignElementChantGroup extends EObject {
	boolean isLeftExist();
	void setLeftExist(boolean value);
	boolean isRightExist();
	void setRightExist(boolean value);
	boolean isTopExist();
	void setTopExist(boolean value);
	boolean isBottomExist();
	void setBottomExist(boolean value);
	boolean isLeftFree();
	void setLeftFree(boolean value);
	boolean isRightFree();
	void setRightFree(boolean value);
	boolean isTopFree();
	void setTopFree(boolean value);
	boolean isBottomFree();
	void setBottomFree(boolean value);
	Chant getLeft();
	void setLeft(Chant value);
	Chant getRight();
	void setRight(Chant value);
	Chant getTop();
	void setTop(Chant value);
	Chant getBottom();
	void setBottom(Chant value);
	void addPropertyChangeListener(PropertyChangeListener listener);
	void removePropertyChangeListener(PropertyChangeListener listener);
}
