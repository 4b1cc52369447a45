/*
 * Checks that the selection listener flags only the latest selected piece. A dynamic proxy of the
 * selection service records the listener that ListenerSelection registers. That listener is then
 * fed two pieces of a built cabinet, followed by a plain string.
 */
package dressing.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.List;

import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.e4.ui.workbench.modeling.ISelectionListener;
import org.junit.jupiter.api.Test;

import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.ui.DesignArticlesTest;

class ListenerSelectionTest {

	@Test
	void theLastSolidSelectedIsTheOnlyOneFlagged() throws Exception {
		ISelectionListener[] listener = new ISelectionListener[1];
		// the workbench's selection service, reduced to handing in its listener
		ESelectionService service = (ESelectionService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ESelectionService.class }, (proxy, method, args) -> {
					// Only the listener registration is recorded; every call on the proxy returns
					// null.
					if (method.getName().equals("addSelectionListener"))
						listener[0] = (ISelectionListener) args[0];
					return null;
				});
		new ListenerSelection(service);
		List<? extends DesignObject3D> pieces = MechanicDesignCreator.getInstance()
				.constructObject(DesignArticlesTest.cabinet(), MechanicDesignCreator.create).getListPieces();
		listener[0].selectionChanged(null, pieces.get(0));
		listener[0].selectionChanged(null, pieces.get(1));
		// A selection that isn't a solid leaves the flags as they were, so piece 1 stays selected.
		listener[0].selectionChanged(null, "not a solid");
		assertEquals(List.of(false, true), List.of(pieces.get(0).isSelected(), pieces.get(1).isSelected()));
	}
}
