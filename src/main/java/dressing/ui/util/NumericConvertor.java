/*
 * JFace data-binding converter that turns any value into its String.valueOf text; the no-argument
 * form declares double to String.
 */
package dressing.ui.util;

import org.eclipse.core.databinding.conversion.Converter;

public class NumericConvertor extends Converter {
	
	public NumericConvertor() {
		super(double.class, String.class);
	}
	public NumericConvertor(Object fromType, Object toType) {
		super(fromType, toType);
	}

	@Override
	public Object convert(Object fromObject) {
		return String.valueOf(fromObject);
	}

}
