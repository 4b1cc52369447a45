package dressing.model.persistence.mappers;

import dressing.model.persistence.dpos.DPO;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is to precise the DPO  class for a Domain class
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Persistable {

	/**
	 * DPO class that MapperProvider records as the persisted form of the annotated domain class.
	 */
	Class<? extends DPO> persistableForm();

}
