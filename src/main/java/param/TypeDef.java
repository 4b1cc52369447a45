package param;

import java.util.UUID;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** An enumerated parameter type such as "BOOLEAN" or "PieceType". */
public interface TypeDef extends EObject {
	String getKey();
	void setKey(String value);
	UUID getModelId();
	void setModelId(UUID value);
	EList<TypeDefElement> getTypedefelement();
	/** The first element with that key, or null. */
	TypeDefElement getElement(String key);
}
