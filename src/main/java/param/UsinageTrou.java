package param;

import java.util.UUID;
import org.eclipse.emf.ecore.EObject;

/** A hole definition. */
public interface UsinageTrou extends EObject {
	String getName();
	void setName(String value);
	Direction getDirection();
	void setDirection(Direction value);
	UUID getId();
	void setId(UUID value);
	boolean isHaveopposite();
	void setHaveopposite(boolean value);
}
