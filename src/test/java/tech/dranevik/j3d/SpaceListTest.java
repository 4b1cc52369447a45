/*
 * A SpaceList counts a space as contained when it lies inside a listed BoxDraw's space, and
 * getParentSpace returns that listed space, or null when there is none. The inner space, 18 to
 * 318, falls within the module's 0 to 600. The space beside it starts exactly at 600, so it only
 * touches the module and is neither contained nor given a parent. The helper gives every space a
 * height of 700 and a depth of 500.
 */
package tech.dranevik.j3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dressing.model.Space3D;

import org.junit.jupiter.api.Test;

class SpaceListTest {

	private static Space3D space(double x, double l) {
		Space3D space = new Space3D();
		space.setXpos(x);
		space.setLongeurext(l);
		space.setHauteurext(700);
		space.setProfondeurext(500);
		return space;
	}

	@Test
	void spacesInsideAListedSpaceCountAsListed() {
		Space3D module = space(0, 600);
		Space3D inner = space(18, 300);
		Space3D beside = space(600, 600);
		SpaceList list = new SpaceList();
		list.add(new BoxDraw(module));
		assertTrue(list.contains(new BoxDraw(inner)));
		assertFalse(list.contains(new BoxDraw(beside)));
		assertEquals(module, list.getParentSpace(inner));
		assertNull(list.getParentSpace(beside));
	}
}
