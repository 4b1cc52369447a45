package dressing.ui.exemples.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import org.junit.jupiter.api.Test;

class SampleBookTest {

	@Test
	void textIsSplitIntoPagesOf43Lines() throws Exception {
		SampleBook book = new SampleBook("dressing/ui/exemples/print/livre.txt"); // 50 lines, the 44th empty
		PageFormat format = new PageFormat(); // Letter with one-inch margins: imageable height 648
		book.load(format);
		assertEquals(2, book.getNumberOfPages());
		assertSame(format, book.getPageFormat(1));
		// Baselines sit at 72 + 11 + 15 n. Page 1 runs from line 1 to line 43 (n = 42); page 2
		// leaves the gap of the empty line 44 and ends with line 50 (n = 6).
		assertInkBetweenBaselines(83, 713, book, format, 0);
		assertInkBetweenBaselines(98, 173, book, format, 1);
		book.removePage(0);
		assertEquals(1, book.getNumberOfPages());
	}

	/** Renders the page: its ink starts just above the first baseline and ends just below the last. */
	private static void assertInkBetweenBaselines(int top, int bottom, SampleBook book, PageFormat format, int page)
			throws Exception {
		BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, 612, 792);
		book.getPrintable(page).print(g2, format, page);
		g2.dispose();
		int first = -1, last = -1;
		for (int y = 0; y < 792; y++)
			for (int x = 0; x < 612; x++)
				if ((image.getRGB(x, y) & 0xff) < 128) {
					first = first < 0 ? y : first;
					last = y;
				}
		assertTrue(first > top - 15 && first < top && last >= bottom && last < bottom + 5, first + ".." + last);
	}
}
