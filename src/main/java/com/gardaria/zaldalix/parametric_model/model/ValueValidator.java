/*
 * Declares an interface with no methods.
 */
package com.gardaria.zaldalix.parametric_model.model;

public interface ValueValidator {
}
