/*
 * Declares the model of a design as an EObject whose properties are plain values, single contained
 * groups and lists. Parameters sit in a public and a private group. Options sit in an OptionGroup,
 * and an option's parameters can be pushed into the public ones through injectOption, which
 * matches by key, the same key getPublicParam looks up. A design also lists child designs and
 * design elements. It carries two delimiter groups, assembly preferences, accessoire and
 * quincaillerie instance groups, and three position expressions.
 */
package param;

import java.util.UUID;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** A furniture design: parameters, options, child designs, articles, assembly preferences and delimiters. */
public interface MechanicDesign extends EObject {
	String getName();
	void setName(String value);
	UUID getModelId();
	void setModelId(UUID value);
	boolean isPublic();
	void setPublic(boolean value);
	boolean isChangeable();
	void setChangeable(boolean value);
	boolean isDeleteable();
	void setDeleteable(boolean value);
	String getPreviewImagePath();
	void setPreviewImagePath(String value);
	PieceType getType();
	void setType(PieceType value);
	OptionGroup getOptions();
	void setOptions(OptionGroup value);
	PublicParamGroup getPublicparamgroup();
	void setPublicparamgroup(PublicParamGroup value);
	PrivateParamGroup getPrivateparamgroup();
	void setPrivateparamgroup(PrivateParamGroup value);
	/**
	 * Child designs of this one; the list has no setter, so callers change it in place.
	 */
	EList<MechanicDesign> getMechanicdesign();
	AssemblySystemsPreferenceGroup getAssemblySystemsPreferences();
	void setAssemblySystemsPreferences(AssemblySystemsPreferenceGroup value);
	/**
	 * Preferences kept as a list apart from the preference group set just above.
	 */
	EList<AssemblySystemsPreference> getInportedAssemblySystemsPreferences();
	DelimeterGroup getResultDelimeters();
	void setResultDelimeters(DelimeterGroup value);
	DelimeterGroup getInnerDelimeters();
	void setInnerDelimeters(DelimeterGroup value);
	ChainOfResponsabilityController getChainOfResponsabilityController();
	void setChainOfResponsabilityController(ChainOfResponsabilityController value);
	AccessoireInstanceGroup getAccessoires();
	void setAccessoires(AccessoireInstanceGroup value);
	QuincaillerieInstanceGroup getQuincailleries();
	void setQuincailleries(QuincaillerieInstanceGroup value);
	/** The public parameter of this design with that key, or null. */
	MechanicPublicParam getPublicParam(String key);
	/** Gives the public parameters of this design the values of the option's parameters with the same keys. */
	void injectOption(Option option);
	EList<MechanicDesignElment> getMechanicdesignelment();
	PositionExpression getPosition();
	void setPosition(PositionExpression value);
	PositionExpression getSize();
	void setSize(PositionExpression value);
	PositionExpression getInnerSize();
	void setInnerSize(PositionExpression value);
	String getExistExpression();
	void setExistExpression(String value);
}
