package dressing.model.persistence.dpos;

import java.io.Serializable;

/**
 * This class is the interface which must implement all Domain persistable classes
 * @param <T> the domain type
 */
public interface DPO<T> extends Serializable {

	/** Creates a new DPO from an element
	 * 
	 * @param element
	 * @return created dpo
	 */
	public DPO<T> from(T element);

	/**
	 * Returns the element stored in this dpo
	 * @return the stored element
	 */
	public T get();

}
