package com.gardaria.zaldalix.parametric_model.api.ui;

import com.gardaria.zaldalix.parametric_model.api.core.ParametricModel;
import com.gardaria.zaldalix.parametric_model.model.ValueChangedEvent;
import com.gardaria.zaldalix.parametric_model.model.ValueChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Builds the form of a model's parameters: one labelled field per parameter. A number typed in a
 * field is written into the model at once, and the listeners are told of the change.
 */
public class ParametricModelUIFactory {
	private final List<ValueChangedListener> listeners = new ArrayList<>();

	public void addValueChangedListener(ValueChangedListener listener) {
		listeners.add(listener);
	}

	public void createUI(ParametricModel model, Composite container) {
		Composite form = new Composite(container, SWT.NONE);
		form.setLayout(new GridLayout(2, false));
		for (Map.Entry<String, Float> parameter : model.getParameters().entrySet()) {
			new Label(form, SWT.NONE).setText(parameter.getKey());
			Text field = new Text(form, SWT.BORDER);
			field.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			field.setText(String.valueOf(parameter.getValue()));
			field.addModifyListener(event -> {
				try {
					Float value = Float.valueOf(field.getText());
					Float old = model.getParameters().put(parameter.getKey(), value);
					ValueChangedEvent changed = new ValueChangedEvent(model, parameter.getKey(), old, value);
					listeners.forEach(listener -> listener.valueChanged(changed));
				} catch (NumberFormatException e) {
					// not a number yet: the model keeps its value
				}
			});
		}
		container.layout(true, true);
	}
}
