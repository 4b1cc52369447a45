/*
 * Callback contract: an implementer receives a ValueChangedEvent through its single valueChanged
 * method.
 */
package com.gardaria.zaldalix.parametric_model.model;

public interface ValueChangedListener {
    void valueChanged(ValueChangedEvent event);
}
