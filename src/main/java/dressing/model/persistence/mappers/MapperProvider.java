/*
 * Resolves, for persistence, which DPO class stores a domain class, which domain class a DPO class
 * restores, and which CustomValueMapper converts a value type. A lazily created singleton fills
 * its maps once: domain class to DPO class from Persistable annotations plus fixed Matrix4 and
 * ParametricModel entries, class to its PersistenceValue field, and value type to mapper.
 * Quaternion is added to a separate list. Lookups read these maps, falling back to the annotation
 * for the DPO class and to NaiveValueMapper for values.
 */
package dressing.model.persistence.mappers;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModel;

import dressing.model.persistence.dpos.DPO;
import dressing.model.persistence.dpos.Matrix4DPO;
import dressing.model.persistence.dpos.ParametricModelDPO;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import zaldalix.persistence.databinding.BooleanValueMapper;
import zaldalix.persistence.databinding.ClassMapper;
import zaldalix.persistence.databinding.CustomValueMapper;
import zaldalix.persistence.databinding.DateTimeValueMapper;
import zaldalix.persistence.databinding.DoubleValueMapper;
import zaldalix.persistence.databinding.EnumMapper;
import zaldalix.persistence.databinding.FloatValueMapper;
import zaldalix.persistence.databinding.IntegerValueMapper;
import zaldalix.persistence.databinding.NaiveValueMapper;
import zaldalix.persistence.databinding.UUIDValueMapper;
import zaldalix.persistence.databinding.XmlMapper;
import zaldalix.runtime.AnnotationScanner;
import zaldalix.runtime.ReflectionUtils;

public class MapperProvider {

	/**
	 * In this Map, the mapped class is a domain class and the associated value is its DPO class
	 *
	 */
	private Map<Class, Class<? extends DPO>> conversionMap = new HashMap();
	/**
	 * Class to the first field it has annotated with PersistenceValue, filled by scanAnnotation.
	 */
	private Map<Class, Field> reductionMap = new HashMap();
	private Map<Class, CustomValueMapper> valueMappers = new HashMap();
	private ArrayList<Class> forbiddenClasses = new ArrayList();
	/**
	 * Set only at the end of registerMappersAndModule, so later calls skip the scan and all
	 * registration.
	 */
	private boolean ready = false;
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static MapperProvider instance;

	/**
	 * Private so instances come from getInstance; building one runs the full scan.
	 */
	private MapperProvider() {
		registerMappersAndModule();
	}

	/**
	 * Guarded by ready, so the scan runs once even though getPersistableType calls this every
	 * time. The Matrix4 and ParametricModel entries, classes outside the scanned packages, are put
	 * after the scan.
	 */
	public void registerMappersAndModule() {
		if (!ready) {
			scanAnnotation();
			// register Matrix4 type mapper
			conversionMap.put(Matrix4.class, Matrix4DPO.class);
			conversionMap.put(ParametricModel.class, ParametricModelDPO.class);
			// registerValueMappers
			registerCustomValueMappers();

			// register forbiden classes
			forbiddenClasses.add(Quaternion.class);
			ready = true;
		}
	}

	/**
	 * Primitive and boxed forms each get an entry so an exact lookup finds both int and Integer.
	 * The Enum entry serves the assignable search in getValueTypeMapper: an enum such as
	 * CaissonType has no exact key but is assignable to Enum.
	 */
	private void registerCustomValueMappers() {
		valueMappers.put(int.class, new IntegerValueMapper());
		valueMappers.put(Integer.class, new IntegerValueMapper());
		valueMappers.put(float.class, new FloatValueMapper());
		valueMappers.put(Float.class, new FloatValueMapper());
		valueMappers.put(double.class, new DoubleValueMapper());
		valueMappers.put(Double.class, new DoubleValueMapper());
		valueMappers.put(boolean.class, new BooleanValueMapper());
		valueMappers.put(Boolean.class, new BooleanValueMapper());
		valueMappers.put(UUID.class, new UUIDValueMapper());
		valueMappers.put(LocalDateTime.class, new DateTimeValueMapper());
		valueMappers.put(Enum.class, new EnumMapper());
		valueMappers.put(Class.class, new ClassMapper());
	}

	/**
	 * Only classes under the dressing and melrorio packages are scanned for Persistable. A class
	 * with several PersistenceValue fields keeps just the first one returned.
	 */
	private void scanAnnotation() {
		ArrayList<Class> persistables = AnnotationScanner.findClassesWithAnnotations(Persistable.class, "dressing",
				"melrorio");
		for (Class clazz : persistables) {
			Persistable persistable = (Persistable) clazz.getAnnotation(Persistable.class);
			conversionMap.put(clazz, persistable.persistableForm());
		}
		// Every class returned by ReflectionUtils.getSrcClasses is checked, not just Persistable
		// ones, so a PersistenceValue field counts in any of them.
		for (Class clazz : ReflectionUtils.getSrcClasses()) {
			ArrayList<Field> persistenceFields = AnnotationScanner.findAnnotatedFields(PersistenceValue.class, clazz);
			if (!persistenceFields.isEmpty()) {
				reductionMap.put(clazz, persistenceFields.get(0));
			}
		}
	}

	/**
	 * A null type gives null. Otherwise the map entry wins; a Persistable class missing from the
	 * map still resolves through its annotation, and a type with neither gives null.
	 */
	public Class<? extends DPO> getPersistableType(Class type) {
		if (type == null) {
			return null;
		}
		registerMappersAndModule();
		Class<? extends DPO> persistenceType = conversionMap.get(type);
		if (persistenceType == null && type.isAnnotationPresent(Persistable.class)) {
			persistenceType = ((Persistable) type.getAnnotation(Persistable.class)).persistableForm();
		}
		return  persistenceType;
	}

	/**
	 * Reverse lookup by identity over the conversion map. With no match the DPO class itself is
	 * returned; if several domain classes share one DPO class, the last one met in HashMap order
	 * wins.
	 */
	public Class getRuntimeType(Class<? extends DPO> persistenceForm) {
		Class runtimeClass = persistenceForm;
		for (Map.Entry<Class, Class<? extends DPO>> entry : conversionMap.entrySet()) {
			if (entry.getValue() == persistenceForm) {
				runtimeClass = entry.getKey();
			}
		}
		return runtimeClass;
	}

	/**
	 * Builds a new XmlMapper on every call; nothing is cached.
	 */
	public static XmlMapper getXmlMapper() {
		return new XmlMapper();
	}

	/**
	 * Tries the exact key first, then the first key the class is assignable to in HashMap order,
	 * then NaiveValueMapper. For example, Integer.class hits directly, an enum class falls to
	 * Enum, and String ends at NaiveValueMapper.
	 */
	public CustomValueMapper getValueTypeMapper(Class<? extends Object> clazz) {
		// Puts every entry again with new mapper instances on each call, so the map is filled here
		// even without prior registration.
		registerCustomValueMappers();
		CustomValueMapper mapper = valueMappers.get(clazz);
		if (mapper == null) {
			Class assignable = null;
			for (Class type : valueMappers.keySet()) {
				if (type.isAssignableFrom(clazz)) {
					assignable = type;
					break;
				}
			}
			if (assignable != null) {
				mapper = valueMappers.get(assignable);
			}
		}
		return mapper == null ? NaiveValueMapper.getInstance() : mapper;
	}

	/**
	 * Lazily creates the shared instance, whose constructor runs the scan.
	 */
	public static MapperProvider  getInstance() {
		if (instance == null) {
			instance = new MapperProvider();
		}
		return instance;
	}
}
