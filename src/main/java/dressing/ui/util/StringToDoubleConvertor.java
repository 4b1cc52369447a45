/*
 * A data-binding converter from String to double using Double.valueOf; a non-numeric string throws
 * NumberFormatException and null throws NullPointerException.
 */
package dressing.ui.util;

import org.eclipse.core.databinding.conversion.Converter;

public class StringToDoubleConvertor extends Converter {

	public StringToDoubleConvertor() {
		super(String.class, double.class);
	}

	public StringToDoubleConvertor(Object fromType, Object toType) {
		super(fromType, toType);
	}

	@Override
	public Object convert(Object fromObject) {
		return Double.valueOf(((String) fromObject));
	}

}
