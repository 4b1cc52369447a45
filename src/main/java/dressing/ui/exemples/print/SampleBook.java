/*
 * Splits a classpath text resource into pages for the AWT print API. The constructor opens one
 * reader, and every addPage call, direct or through load, takes its next lines from it, so pages
 * fill in call order. Each page's PageFormat is kept in a parallel list at the same index. The
 * Pageable getters hand both to the printer, which calls a page's print to draw its stored lines.
 */
package dressing.ui.exemples.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SampleBook implements Pageable 
{
	private static Font font = new Font("Arial", Font.PLAIN, 13);
	private BufferedReader reader;
	private List pages = new ArrayList();
	private List pageFormats = new ArrayList();

	public SampleBook(String ressource) throws IOException 
	{
		ClassLoader cl = getClass().getClassLoader();
		// getResource returns null when the name is not found, and the next line then throws
		// NullPointerException.
		URL fichier = cl.getResource(ressource);
		InputStream stream = fichier.openStream();
		Reader r = new InputStreamReader(stream);
		reader = new BufferedReader(r);
	}

	public void addPage(PageFormat format) 
	{
		try 
		{
			pageFormats.add(format);
			PagePrintable page = new PagePrintable();
			pages.add(page);

			// The 11 units held back match the first baseline offset used in print; with an
			// imageable height of 648, maxHeight is 637 and up to 43 lines are read (heights 0 to
			// 630).
			int maxHeight = (int) format.getImageableHeight() - 11;
			// one line every 15 units of imageable height
			for (int height = 0; height < maxHeight; height += 15) 
			{
				String line = reader.readLine();
				if (line == null)
					break;
				page.addLine(line);
			}
		} catch (IOException ioe) 
		{
			// The page and format added above stay in the book, holding only the lines read before
			// the error.
			ioe.printStackTrace();
		}
	}

	public void removePage(int index) throws IndexOutOfBoundsException 
	{
		pages.remove(index);
		// Both lists are removed at the same index, so each page keeps its own format.
		pageFormats.remove(index);
	}

	/***************** methode Pageable **********************/

	public int getNumberOfPages() 
	{
		return pages.size();
	}

	public PageFormat getPageFormat(int index) throws IndexOutOfBoundsException 
	{
		return (PageFormat) pageFormats.get(index);
	}

	public Printable getPrintable(int index) throws IndexOutOfBoundsException 
	{
		return (Printable) pages.get(index);
	}

	public void load(PageFormat format) throws IOException 
	{
		while (reader.ready()) 
			addPage(format); 
	}

	class PagePrintable implements Printable 
	{
		private List lines = new ArrayList();

		void addLine(String s) 
		{
			lines.add(s);
		}

		public int print(Graphics g, PageFormat format, int index) throws PrinterException 
		{
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(Color.black);
			g2.setFont(font);

			int x = (int) format.getImageableX();
			int y = (int) format.getImageableY() + 11;
			Iterator iter = lines.iterator();

			while (iter.hasNext()) 
			{
				String line = (String) iter.next();
				// Empty lines are not drawn but still move y down by 15, keeping the spacing that
				// addPage assumed.
				if (line.length() != 0)
					g2.drawString(line, x, y);
				y += 15;
			}
			return Printable.PAGE_EXISTS;
		}
	}
}
