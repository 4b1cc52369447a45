package param;

import org.eclipse.emf.ecore.EObject;

/** The finish of a piece: a colour or a texture. */
public interface MaterialTypeInstance extends EObject {
	boolean isIsColor();
	void setIsColor(boolean value);
	MaterialType getMaterial();
	void setMaterial(MaterialType value);
	String getTexture();
	void setTexture(String value);
	Vertice3 getColor();
	void setColor(Vertice3 value);
}
