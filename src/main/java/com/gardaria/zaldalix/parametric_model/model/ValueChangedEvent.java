package com.gardaria.zaldalix.parametric_model.model;

import java.util.EventObject;

/**
 * A parameter of a model edited in its form: the parameter's key with its old and new values.
 */
public class ValueChangedEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final String key;
	private final Object oldValue;
	private final Object newValue;

	public ValueChangedEvent(Object source, String key, Object oldValue, Object newValue) {
		super(source);
		this.key = key;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getKey() {
		return key;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
