/*
 * Declares an empty class with no fields or methods.
 */
package com.gardaria.zaldalix.parametric_model.model;

public class ParameterForm {
}
