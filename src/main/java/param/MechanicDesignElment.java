/*
 * Declares one element of a design: name and UUID, piece type, and a typedef with a chosen
 * element. It also holds faces, a chant group, material settings, a machining node, position and
 * size expressions and an existence expression. Beside the EObject contract it exposes java.beans
 * listener registration.
 */
package param;

import java.beans.PropertyChangeListener;
import java.util.UUID;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The definition of one piece of a design; fires a java.beans event per change. */
public interface MechanicDesignElment extends EObject {
	String getName();
	void setName(String value);
	UUID getId();
	void setId(UUID value);
	PieceType getType();
	void setType(PieceType value);
	TypeDef getTypedef();
	void setTypedef(TypeDef value);
	TypeDefElement getTypedefelement();
	void setTypedefelement(TypeDefElement value);
	EList<Face> getAssemblySystemsfaces();
	DesignElementChantGroup getChants();
	void setChants(DesignElementChantGroup value);
	pieceSensFil getSensFil();
	void setSensFil(pieceSensFil value);
	Material getMaterial();
	void setMaterial(Material value);
	TypeDefElement getFacadeType();
	void setFacadeType(TypeDefElement value);
	boolean isFreeMaterial();
	void setFreeMaterial(boolean value);
	boolean isFaceMaterial();
	void setFaceMaterial(boolean value);
	boolean isFacadeTypeFree();
	void setFacadeTypeFree(boolean value);
	boolean isVitreMaterialTypeFree();
	void setVitreMaterialTypeFree(boolean value);
	/**
	 * Two material type instances are kept, this general one and the vitre one below, each beside
	 * a matching free flag above.
	 */
	MaterialTypeInstance getMaterialType();
	void setMaterialType(MaterialTypeInstance value);
	MaterialTypeInstance getVitreMaterialType();
	void setVitreMaterialType(MaterialTypeInstance value);
	/**
	 * Registers for the change events named in the type comment; removePropertyChangeListener
	 * below undoes one registration.
	 */
	void addPropertyChangeListener(PropertyChangeListener listener);
	void removePropertyChangeListener(PropertyChangeListener listener);
	UsinageNode getUsinage();
	void setUsinage(UsinageNode value);
	PositionExpression getPosition();
	void setPosition(PositionExpression value);
	PositionExpression getSize();
	void setSize(PositionExpression value);
	String getExistExpression();
	void setExistExpression(String value);
}
