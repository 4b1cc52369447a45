// Stand-in for WindowBuilder's SWTResourceManager (org.eclipse.wb.swt), which WindowBuilder copies into projects as source.
package org.eclipse.wb.swt;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Colours, fonts and images shared by the whole program: one instance per key, made on first use
 * and kept until the end; callers never dispose them.
 */
public class SWTResourceManager {

	private static final Map<RGB, Color> colors = new HashMap<>();
	private static final Map<String, Font> fonts = new HashMap<>();
	protected static final Map<String, Image> images = new HashMap<>();

	/** A system colour, an SWT.COLOR_* id. */
	public static Color getColor(int systemColorId) {
		return Display.getDefault().getSystemColor(systemColorId);
	}

	public static Color getColor(int r, int g, int b) {
		return colors.computeIfAbsent(new RGB(r, g, b), rgb -> new Color(Display.getDefault(), rgb));
	}

	/** The font of that name, height in points and SWT style (SWT.BOLD, ...). */
	public static Font getFont(String name, int height, int style) {
		return fonts.computeIfAbsent(name + '|' + height + '|' + style,
				key -> new Font(Display.getDefault(), name, height, style));
	}

	/** The image of the file, or null when there is no such file. */
	public static Image getImage(String path) {
		return images.computeIfAbsent(path,
				key -> new File(path).isFile() ? new Image(Display.getDefault(), path) : null);
	}
}
