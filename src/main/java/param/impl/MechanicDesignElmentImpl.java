/*
 * Typed accessors for one element of a mechanic design. It holds a name and UUID, a piece type and
 * type definitions, faces, a DesignElementChantGroup, material choices with their flags, an
 * UsinageNode, position and size expressions, and an existence expression. Every accessor passes
 * its quoted feature name to ParamEObjectImpl's get or set. Those names resolve against this
 * class's EClass, so each string must match the .ecore feature exactly. Setters go through eSet
 * and so reach EMF adapters and any PropertyChangeListener.
 */
package param.impl;

import param.PositionExpression;
import param.UsinageNode;
import java.util.UUID;
import org.eclipse.emf.common.util.EList;
import param.DesignElementChantGroup;
import param.Face;
import param.Material;
import param.MaterialTypeInstance;
import param.MechanicDesignElment;
import param.PieceType;
import param.TypeDef;
import param.TypeDefElement;
import param.pieceSensFil;

public class MechanicDesignElmentImpl extends ParamEObjectImpl implements MechanicDesignElment {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	/**
	 * When the id is read from text, ParamFactoryImpl.createFromString turns it into a UUID.
	 */
	public UUID getId() { return get("id"); }
	public void setId(UUID value) { set("id", value); }
	public PieceType getType() { return get("type"); }
	public void setType(PieceType value) { set("type", value); }
	public TypeDef getTypedef() { return get("typedef"); }
	public void setTypedef(TypeDef value) { set("typedef", value); }
	public TypeDefElement getTypedefelement() { return get("typedefelement"); }
	public void setTypedefelement(TypeDefElement value) { set("typedefelement", value); }
	/**
	 * There is no setter. The returned list is the stored one, so faces are added or removed on it
	 * directly.
	 */
	public EList<Face> getAssemblySystemsfaces() { return get("assemblySystemsfaces"); }
	public DesignElementChantGroup getChants() { return get("chants"); }
	public void setChants(DesignElementChantGroup value) { set("chants", value); }
	public pieceSensFil getSensFil() { return get("sensFil"); }
	public void setSensFil(pieceSensFil value) { set("sensFil", value); }
	public Material getMaterial() { return get("material"); }
	public void setMaterial(Material value) { set("material", value); }
	public TypeDefElement getFacadeType() { return get("facadeType"); }
	public void setFacadeType(TypeDefElement value) { set("facadeType", value); }
	/**
	 * The four boolean flags unbox stored Boolean values. No rule here ties them to material,
	 * facadeType or vitreMaterialType.
	 */
	public boolean isFreeMaterial() { return get("freeMaterial"); }
	public void setFreeMaterial(boolean value) { set("freeMaterial", value); }
	public boolean isFaceMaterial() { return get("faceMaterial"); }
	public void setFaceMaterial(boolean value) { set("faceMaterial", value); }
	public boolean isFacadeTypeFree() { return get("facadeTypeFree"); }
	public void setFacadeTypeFree(boolean value) { set("facadeTypeFree", value); }
	public boolean isVitreMaterialTypeFree() { return get("vitreMaterialTypeFree"); }
	public void setVitreMaterialTypeFree(boolean value) { set("vitreMaterialTypeFree", value); }
	public MaterialTypeInstance getMaterialType() { return get("materialType"); }
	public void setMaterialType(MaterialTypeInstance value) { set("materialType", value); }
	public MaterialTypeInstance getVitreMaterialType() { return get("vitreMaterialType"); }
	public void setVitreMaterialType(MaterialTypeInstance value) { set("vitreMaterialType", value); }
	public UsinageNode getUsinage() { return get("usinage"); }
	public void setUsinage(UsinageNode value) { set("usinage", value); }
	/**
	 * Position and size are separate PositionExpression objects, stored under "position" and
	 * "size".
	 */
	public PositionExpression getPosition() { return get("position"); }
	public void setPosition(PositionExpression value) { set("position", value); }
	public PositionExpression getSize() { return get("size"); }
	public void setSize(PositionExpression value) { set("size", value); }
	public String getExistExpression() { return get("existExpression"); }
	public void setExistExpression(String value) { set("existExpression", value); }
}
