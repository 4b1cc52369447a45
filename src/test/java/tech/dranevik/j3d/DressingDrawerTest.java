/*
 * Builds a 1200 × 2000 × 600 dressing: a 600-wide caisson of six boards, plus a 600 × 1200 free
 * niche at x 600. It draws the front view into a white 360 × 420 image, saves it under target, and
 * probes the pixels for black. Going by the probes, the scale is 0.15 px per mm with y flipped:
 * 2000 mm spans 300 px, from y 315 up to 15, and the dressing spans x 120 to 300.
 */
package tech.dranevik.j3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dressing.model.DesignTrees;
import dressing.model.Space3D;
import dressing.model.Space3DFree;
import dressing.model.types.PieceType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class DressingDrawerTest {

	@Test
	void frontViewShowsTheBoardsAndTheSpaceDimensions() throws Exception {
		Space3D dressing = new Space3D();
		dressing.setLongeurext(1200);
		dressing.setHauteurext(2000);
		dressing.setProfondeurext(600);
		Space3D caisson = new Space3D();
		caisson.setLongeurext(600);
		caisson.setHauteurext(2000);
		caisson.setProfondeurext(600);
		dressing.addElement(caisson);
		// Sides are 18 thick at x 0 and 582 = 600 - 18, and the horizontal boards are 564 = 600 -
		// 2 × 18 wide, starting at x 18 between them.
		DesignTrees.board(caisson, "left", PieceType.COTE_GAUCHE, 18, 2000, 600, 0, 0, 0);
		DesignTrees.board(caisson, "right", PieceType.COTE_DROITE, 18, 2000, 600, 582, 0, 0);
		DesignTrees.board(caisson, "bottom", PieceType.GENERIC, 564, 18, 600, 18, 0, 0);
		DesignTrees.board(caisson, "top", PieceType.GENERIC, 564, 18, 600, 18, 1982, 0);
		DesignTrees.board(caisson, "shelf", PieceType.ETAGERE_FIXE, 564, 18, 580, 18, 1000, 0);
		DesignTrees.board(caisson, "back", PieceType.DOS_INTERIEUR, 564, 1964, 8, 18, 18, 0);
		Space3DFree niche = new Space3DFree();
		niche.setXpos(600);
		niche.setLongeurext(600);
		niche.setHauteurext(1200);
		niche.setProfondeurext(600);
		dressing.addElement(niche);

		BufferedImage image = new BufferedImage(360, 420, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 360, 420);
		new DressingDrawer(dressing).draw(g);
		ImageIO.write(image, "png", new File("target/dressing-front.png"));

		// The drawer must leave the vertical translation at zero when it finishes.
		assertEquals(0, g.getTransform().getTranslateY(), 1e-6);
		// left side from y 0 to 2000 mm: x 120 px, y 15 to 315 px
		assertTrue(dark(image, 119, 123, 200, 200));
		// the shelf at 1000 mm: y 165 px; the back inside is not drawn
		assertTrue(dark(image, 160, 160, 162, 168));
		// y 100 px is about 1433 mm, between the shelf and the top, and x 125 to 200 lies inside
		// the caisson, where only the undrawn back would be.
		assertFalse(dark(image, 125, 200, 100, 100));
		// X dimension lines (level 0) under the dressing, Y dimension lines left of it
		assertTrue(dark(image, 250, 250, 322, 326));
		// Dimension lines in the strip x 95 to 115, left of the side at 120 px.
		assertTrue(dark(image, 95, 115, 250, 250));
	}

	/**
	 * Returns true as soon as any pixel in the inclusive rectangle is pure black in its RGB bits,
	 * with the top byte masked off.
	 */
	private static boolean dark(BufferedImage image, int x0, int x1, int y0, int y1) {
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++)
				if ((image.getRGB(x, y) & 0xFFFFFF) == 0)
					return true;
		return false;
	}
}
