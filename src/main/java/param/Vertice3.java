/*
 * Stores three float channels, r, g and b, each with its own getter and setter.
 */
package param;

import org.eclipse.emf.ecore.EObject;

/** An RGB colour. */
public interface Vertice3 extends EObject {
	float getR();
	void setR(float value);
	float getG();
	void setG(float value);
	float getB();
	void setB(float value);
}
