/*
 * Builds machining programs for a Piece2D, one for each machining plane that has work on it.
 * generateCode reads a text template, then for each plane turns the piece's holes and pockets into
 * text blocks through the int-source block methods. It puts the header and those blocks into the
 * template, then numbers the @Number@ placeholders in order with fixIndex. Block coordinates are
 * mapped to the plane through a numeric head code from getsidecode, and getInstance hands out one
 * shared instance.
 */
package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

import dressing.model.Piece2D;
import dressing.model.Rainure;
import dressing.model.Trou;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

import param.ParamFactory;
import param.cam.MachineHead;
import param.cam.MachineSides;

public class GriggioCodeGenerator extends GcodeGeneratorImp implements GcodeGenerator {
	/**
	 * Ends the header and every emitted block, so the output uses the running platform's line
	 * endings.
	 */
	public final String lineSeparator = System.getProperty("line.separator");
	public static GriggioCodeGenerator instance;
	/** The machine side of each face, in the order of MachineSides. */
	private static final List<PlanUsinage> SIDES = List.of(PlanUsinage.FRONT, PlanUsinage.LEFT, PlanUsinage.RIGHT,
			PlanUsinage.DOWN, PlanUsinage.TOP, PlanUsinage.BACK);

	/**
	 * Creates the shared instance lazily; the class lock makes concurrent first calls get the same
	 * object.
	 */
	public static GriggioCodeGenerator getInstance() {

		synchronized (GriggioCodeGenerator.class) {
			if (instance == null) {
				instance = new GriggioCodeGenerator();
			}
			return instance;
		}

	}

	/**
	 * Source 1 drills the face at top_corner's x and y; other codes drill a side and map the panel
	 * point into that side's plane. Example: source 5 with dimension.x 600, x 100 and z 9 writes
	 * #1=500 #2=9. Depth is written negated.
	 */
	public String generateHoleBlock(param.Tool tool, int source, Vector3 top_corner, Vector3 dimension, int depth) {

		String block = "";
		if (source == 1) {
			block = "W#81{ ::WTp WS=@Number@  #8015=0 #1=" + top_corner.x + " #2=" + top_corner.y + " #3=" + -depth
					+ " #1002=8 #201=1 #203=1 #205=" + tool.getCode() + " #1001=0 }W" + lineSeparator;
		} else {

			// Works on a copy, so top_corner is left unchanged; an unlisted code keeps its x and
			// y.
			Vector3 vector = top_corner.cpy();
			switch (source) {
			case 3:
				vector.x = top_corner.x;
				vector.y = top_corner.z;
				break;
			case 4:
				vector.x = top_corner.y;
				vector.y = top_corner.z;
				break;
			case 5:
				vector.x = dimension.x - top_corner.x;
				vector.y = top_corner.z;
				break;
			case 6:
				vector.x = top_corner.y;
				vector.y = top_corner.z;
				break;

			default:
				break;
			}
			block = "W#81{ ::WTp WS=@Number@  #8015=0 #1=" + vector.x + " #2=" + vector.y + " #3=" + -depth
					+ " #201=1 #203=1 #205=" + tool.getCode() + " #1001=0 }W" + lineSeparator;

		}
		return block;
	}

	@Override
	public String generateHeader(Vector3 dimension) {
		// Dimensions are truncated to whole numbers, so 600.7 becomes 600.
		return "::UNm DL=" + (int) dimension.x + " DH=" + (int) dimension.y + " DS=" + (int) dimension.z + lineSeparator;
	}

	public String generaterRainureBlock(param.Tool tool, int source, Vector3 start, Vector3 end, int depth) {

		// Emits two blocks: a start at start, then a line whose single target coordinate is end.x
		// when the x values differ and end.y otherwise, so the move is read as horizontal or
		// vertical.
		String block = "W#89{ ::WTs WS=@Number@  #8015=0 #1=" + start.x + " #2=" + start.y + " #3=" + -depth
				+ " #201=1 #203=1 #205=" + tool.getCode()
				+ " #1001=100 #8101=0 #8096=0 #40=0 #8135=0 #8136=0 #8180=0 #8181=0 #8185=0 #8186=0 }W" + lineSeparator;
		block += "W#2201{ ::WTl  #8015=0 " + ((start.x != end.x) ? "#1=" + end.x : "#2=" + end.y) + " #42=0 }W" + lineSeparator;
		return block;
	}

	public String generaterRectangulaireFreizeBlock(param.Tool tool, int source, Vector3 bottomleftcorner,
			Vector3 bottomrightcorner, Vector3 toprightcorner, Vector3 topleftcorner, Vector3 dimension, int depth,
			float toolCompensation) {
		// Cuts each pocket edge that lies inside the panel as its own groove, in the order bottom,
		// right, top, left; an edge on the panel border is skipped. Each groove moves inward by
		// toolCompensation and is shortened by it at ends that are not on the border. Example:
		// corners (100,50), (300,50), (300,150), (100,150) on a 600 by 400 panel with compensation
		// 5 give a bottom groove from (105,55) to (295,55).
		String block = "";

		if (bottomleftcorner.y > 0) {
			float smallx = bottomleftcorner.x;
			float bigx = bottomrightcorner.x;
			float bigy = bottomleftcorner.y;
			if (smallx != 0) {
				smallx += toolCompensation;
			}
			if (bigx != dimension.x) {
				bigx -= toolCompensation;
			}
			bigy += toolCompensation;
			block += generaterRainureBlock(tool, source, new Vector3(smallx, bigy, dimension.z),
					new Vector3(bigx, bigy, dimension.z), depth);

		}

		if (bottomrightcorner.x < dimension.x) {
			float smally = bottomrightcorner.y;
			float bigy = toprightcorner.y;
			float bigx = bottomrightcorner.x;
			if (smally != 0) {
				smally += toolCompensation;
			}
			if (bigy != dimension.y) {
				bigy -= toolCompensation;
			}
			bigx -= toolCompensation;
			block += generaterRainureBlock(tool, source, new Vector3(bigx, smally, dimension.z),
					new Vector3(bigx, bigy, dimension.z), depth);
		}

		if (toprightcorner.y < dimension.y) {
			float bigx = toprightcorner.x;
			float smallx = topleftcorner.x;
			float bigy = toprightcorner.y;
			if (bigx != dimension.x) {
				bigx -= toolCompensation;
			}
			if (smallx != 0) {
				smallx += toolCompensation;
			}
			bigy -= toolCompensation;
			block += generaterRainureBlock(tool, source, new Vector3(bigx, bigy, dimension.z),
					new Vector3(smallx, bigy, dimension.z), depth);
		}

		if (topleftcorner.x > 0) {

			float smally = topleftcorner.y;
			float bigy = bottomleftcorner.y;
			float bigx = topleftcorner.x;
			if (smally != dimension.y) {
				smally -= toolCompensation;
			}
			if (bigy != 0) {
				bigy += toolCompensation;
			}
			bigx += toolCompensation;
			block += generaterRainureBlock(tool, source, new Vector3(bigx, smally, dimension.z),
					new Vector3(bigx, bigy, dimension.z), depth);
		}

		return block;
	}

	private static String readLineByLineJava8(String filePath) {
		StringBuilder contentBuilder = new StringBuilder();

		// Lines are rejoined with \n; on an IOException the stack trace is printed and whatever
		// was read so far is returned.
		try (Stream<String> stream = Files.lines(Paths.get(filePath), StandardCharsets.UTF_8)) {

			stream.forEach(s -> contentBuilder.append(s).append("\n"));

		} catch (IOException e) {
			e.printStackTrace();
		}

		return contentBuilder.toString();
	}

	private String codeTemplate() {
		// Null when no platform bundle of that name is present.
		Bundle bundle = Platform.getBundle("Dressing");
		String code = "";

		String file = "src/dressing/cam/model/machine.txt";
		Path path = new Path(file);

		try {
			// outside the platform the file is read from the class path
			URL fileURL = bundle == null ? GriggioCodeGenerator.class.getResource("/" + file)
					: FileLocator.toFileURL(FileLocator.find(bundle, path, null));
			try (InputStream in = fileURL.openStream()) {
				// The bytes are decoded with the default charset.
				code = new String(in.readAllBytes());
			}
		} catch (IOException | NullPointerException e) {
			e.printStackTrace();
		}

		return code;
	}

	/**
	 * One program per face that has holes or pockets, under the face's name: the template with
	 * @Header@ replaced by the piece's header and @Blocks@ by the face's blocks, numbered in order.
	 * Holes are drilled with the tool of their diameter in mm, grooves with tool 102; a groove runs
	 * along the middle of its longer side, another pocket is cut along its edges inside the panel.
	 */
	@Override
	public Map<String, String> generateCode(Piece2D model) {
		Map<String, String> code = new HashMap<String, String>();
		String template = codeTemplate();
		Vector3 dimension = model.getSize();
		param.Tool grooveTool = tool("102");
		for (PlanUsinage plan : PlanUsinage.values()) {
			// The plane's position in SIDES picks the MachineSides constant at the same position,
			// and getsidecode turns it into the numeric head code used by every block of this
			// plane.
			int source = getsidecode(MachineSides.values()[SIDES.indexOf(plan)]);
			String blocks = "";
			for (Trou trou : model.getTrous()) {
				if (Util.getPlan(trou) != plan)
					continue;
				Cercle2D hole = new Cercle2D(trou);
				// the face is drilled at the hole's place in the face, a side at its point in the panel
				Vector3 corner = source == 1 ? new Vector3((float) hole.getxPos(), (float) hole.getyPos(), 0)
						: trou.getStart();
				// Uses a fresh tool named by the rounded diameter, so 7.6 mm gives tool 8; depth
				// is rounded to whole units.
				blocks += generateHoleBlock(tool(String.valueOf(Math.round(hole.getDiameter()))), source, corner,
						dimension, (int) Math.round(trou.getDepth()));
			}
			for (Cuboid pocket : Util.getcuboidsforPlan(plan, model)) {
				float x = (float) pocket.getxPos(), y = (float) pocket.getyPos();
				float l = (float) pocket.getLongeur(), h = (float) pocket.getHauteur();
				int depth = (int) Math.round(pocket.getDepth());
				if (pocket.usin instanceof Rainure) {
					// Example: x 10, y 20, l 100, h 8 gives a groove from (10,24) to (110,24).
					Vector3 start = l >= h ? new Vector3(x, y + h / 2, dimension.z) : new Vector3(x + l / 2, y, dimension.z);
					Vector3 end = l >= h ? new Vector3(x + l, y + h / 2, dimension.z) : new Vector3(x + l / 2, y + h, dimension.z);
					blocks += generaterRainureBlock(grooveTool, source, start, end, depth);
				} else {
					// Corners go counterclockwise from bottom left, with no tool compensation.
					blocks += generaterRectangulaireFreizeBlock(grooveTool, source, new Vector3(x, y, 0),
							new Vector3(x + l, y, 0), new Vector3(x + l, y + h, 0), new Vector3(x, y + h, 0), dimension,
							depth, 0);
				}
			}
			// Planes with nothing to cut get no entry.
			if (!blocks.isEmpty())
				code.put(plan.toString(), fixIndex(template.replace("@Header@", generateHeader(dimension))
						.replace("@Blocks@", blocks)));
		}
		return code;
	}

	private static param.Tool tool(String code) {
		// Each call builds a new tool that holds only its code.
		param.Tool tool = ParamFactory.eINSTANCE.createTool();
		tool.setCode(code);
		return tool;
	}

	/**
	 * Replaces the placeholders one at a time with 1, 2, 3 and so on, so blocks are numbered in
	 * text order across the whole program.
	 */
	private String fixIndex(String code) {
		int count = 1;
		while (code.contains("@Number@")) {
			code = code.replaceFirst("@Number@", String.valueOf(count));
			count++;

		}
		return code;
	}

	private int getsidecode(MachineSides side) {

		// Sides not listed fall through to 1, the face code.
		switch (side) {
		case FACE:
			return 1;
		case LEFT:
			return 4;
		case RIGHT:
			return 6;
		case BOTTOM:
			return 3;
		case TOP:
			return 5;

		}
		return 1;
	}

	@Override
	public String generateHoleBlock(param.Tool tool, MachineHead source, Vector3 top_corner, Vector3 dimension,
			int depth) {
		// The MachineHead overloads return null; generateCode calls only the int-source ones.
		return null;
	}

	@Override
	public String generaterRainureBlock(param.Tool tool, MachineHead source, Vector3 start, Vector3 end, int depth) {
		return null;
	}

	@Override
	public String generaterRectangulaireFreizeBlock(param.Tool tool, MachineHead source, Vector3 bottomleftcorner,
			Vector3 bottomrightcorner, Vector3 toprightcorner, Vector3 topleftcorner, Vector3 dimension, int depth,
			float toolCompensation) {
		return null;
	}

}
