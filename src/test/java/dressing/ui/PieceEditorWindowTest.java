/*
 * Opens the piece editor on the door of the shipped cabinet and changes its edge banding and grain
 * in the window. It then checks that Terminer writes them to the piece's definition and that
 * Annuler leaves them as built. Property-change names are collected in a static list that both
 * runs share.
 */
package dressing.ui;

import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import dressing.config.persistence.ResourceManagers;
import dressing.model.MechanicDesignCreator;
import dressing.model.Piece2D;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;

import param.DesignElementChantGroup;
import param.pieceSensFil;

class PieceEditorWindowTest {

	static final List<String> events = new ArrayList<>();

	/** The door of the shipped base cabinet (4 oak edges): right edge off, left one free, grain LARGEUR. */
	static Piece2D edit(String button) throws Throwable {
		Piece2D door = MechanicDesignCreator.getInstance().constructObject(DesignArticlesTest.cabinet(), MechanicDesignCreator.create)
				.getListPieces().stream().filter(p -> p.getName().equals("Porte")).findFirst().orElseThrow();
		door.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
		// The editor opens inside a display realm made the default, and the driver queued just
		// before it acts on the window once the window is shown.
		Realm.runWithDefault(DisplayRealm.getRealm(display()), () -> {
			then(window -> {
				set(all(window, Button.class).get(2), false);
				set(all(window, Button.class).get(1), true);
				List<Combo> combos = all(window, Combo.class);
				// After the two button changes, only the first of these two edge combos is
				// enabled.
				assertEquals(List.of(true, false), List.of(combos.get(0).isEnabled(), combos.get(1).isEnabled()));
				set(combos.get(0), 0);
				set(combos.get(4), 2);
				press(window, button);
			});
			new PieceEditorWindow(new Shell(display()), door).open();
		});
		rethrow();
		return door;
	}

	@Test
	void edgesAndGrainWrittenOnTerminerAndPutBackOnAnnuler() throws Throwable {
		Piece2D door = edit("Terminer");
		DesignElementChantGroup chants = door.getMechanicDesignElementDefinition().getChants();
		assertEquals(List.of(false, true, true), List.of(chants.isRightExist(), chants.isLeftFree(), chants.isTopExist()));
		// The left edge now uses the catalogue's first chant, picked by index 0 in the first
		// combo.
		assertSame(ResourceManagers.getIntance().getChants().getChant().get(0), chants.getLeft());
		assertEquals(pieceSensFil.LARGEUR, door.getMechanicDesignElementDefinition().getSensFil());
		assertTrue(events.contains("chants"));

		door = edit("Annuler");
		chants = door.getMechanicDesignElementDefinition().getChants();
		// Annuler leaves the door as built: right edge present, left edge not free, grain
		// LONGUEUR.
		assertEquals(List.of(true, false), List.of(chants.isRightExist(), chants.isLeftFree()));
		assertEquals(pieceSensFil.LONGUEUR, door.getMechanicDesignElementDefinition().getSensFil());
	}
}
