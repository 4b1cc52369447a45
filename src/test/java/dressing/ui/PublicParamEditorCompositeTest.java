package dressing.ui;

import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;

import param.MechanicPublicParam;

class PublicParamEditorCompositeTest {

	@Test
	void editedParametersOfTheShippedCabinetAreWrittenBackThroughTheirDirtyEditors() {
		List<MechanicPublicParam> params = DesignArticlesTest.cabinet().getPublicparamgroup().getMechanicpublicparam();
		Shell shell = new Shell(display());
		shell.setLayout(new GridLayout(3, false));
		Map<MechanicPublicParam, PublicParamEditorComposite> dirty = new HashMap<>();
		List<Control> controls = new ArrayList<>();
		for (MechanicPublicParam param : params) {
			param.setUi_labelColspan(1);
			controls.add(new PublicParamEditorComposite(shell, SWT.NONE, param, dirty, PublicParamEditorComposite.SHOW_LABEL,
					PublicParamEditorComposite.SHOW_BUTTON_CHANGEABLE).getControl());
		}
		set(controls.get(0), "0800,5");
		set(controls.get(3), 0);
		set(controls.get(7), false);
		set(all(shell, Button.class).stream().filter(b -> b.getText().equals("Modifiable")).toList().get(2), false);
		assertEquals(4, dirty.size());
		dirty.values().forEach(PublicParamEditorComposite::updateValues);

		assertEquals(List.of("800.5", "720", "560", "SANS_POIGNEE", "false", "true", "false"), List.of(params.get(0).getDefaultvalue(),
				params.get(1).getDefaultvalue(), params.get(2).getDefaultvalue(), params.get(3).getTypedefelement().getKey(),
				params.get(7).getTypedefelement().getKey(), "" + params.get(1).isChangeable(), "" + params.get(2).isChangeable()));
		assertEquals(List.of("7.50", "-0.5", "0"), List.of(DoubleTextFieldFactory.cleanLeadingZeros("007.50"),
				DoubleTextFieldFactory.cleanLeadingZeros("-00.5"), DoubleTextFieldFactory.cleanLeadingZeros("000")));
		shell.dispose();
	}
}
