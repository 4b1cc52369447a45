/*
 * Declares the EMF properties of one article line: a name and a UUID, a disabled flag, and an
 * optional reference to another instance. The count is given both as an Expression and as an
 * integer nombreFix. It also has an existence formula text, a fixed family name, and flags for
 * static, stand-alone, report display and changeable.
 */
package param;

import java.util.UUID;
import org.eclipse.emf.ecore.EObject;

/** An article line of a design; an override masks the design prototype named by its reference. */
public interface ArticleInstance extends EObject {
	String getName();
	void setName(String value);
	UUID getId();
	void setId(UUID value);
	boolean isDisabled();
	void setDisabled(boolean value);
	ArticleInstance getReference();
	void setReference(ArticleInstance value);
	Expression getNombre();
	void setNombre(Expression value);
	String getExistexpression();
	void setExistexpression(String value);
	String getFixedFamily();
	void setFixedFamily(String value);
	boolean isStatic();
	void setStatic(boolean value);
	boolean isStandAlone();
	void setStandAlone(boolean value);
	boolean isShowReport();
	void setShowReport(boolean value);
	boolean isChangeable();
	void setChangeable(boolean value);
	int getNombreFix();
	void setNombreFix(int value);
}
