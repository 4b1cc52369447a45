/*
 * Declares a public parameter, found by key through MechanicDesign.getPublicParam and given option
 * values by injectOption. Besides its key and default value it holds a label, a description,
 * layout column spans, a changeable flag and its family.
 */
package param;

import org.eclipse.emf.ecore.EObject;

/** A user-visible design parameter: a text value or an element of its typedef. */
public interface MechanicPublicParam extends EObject {
	String getKey();
	void setKey(String value);
	String getDefaultvalue();
	void setDefaultvalue(String value);
	TypeDef getTypedef();
	void setTypedef(TypeDef value);
	TypeDefElement getTypedefelement();
	void setTypedefelement(TypeDefElement value);
	String getUserlabel();
	void setUserlabel(String value);
	String getDescription();
	void setDescription(String value);
	int getUi_colspan();
	void setUi_colspan(int value);
	int getUi_labelColspan();
	void setUi_labelColspan(int value);
	boolean isChangeable();
	void setChangeable(boolean value);
	ParamFamily getFamily();
	void setFamily(ParamFamily value);
}
