package reporting;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * One dimension annotation of a drawing: its lines (one for a distance, a diagonal and a
 * horizontal for a diameter leader) and a text with its position and rotation in degrees. Two
 * cotations with the same lines and text are equal.
 */
public class Cotation {

	private final ArrayList<Line> lines = new ArrayList<>();
	private String text = "";
	private Vector2 textPos = new Vector2();
	private float textRot;

	public void addline(Line... lines) {
		this.lines.addAll(Arrays.asList(lines));
	}

	/**
	 * The live list: a line moved through it moves in this cotation.
	 */
	public List<Line> getLines() {
		return lines;
	}

	public void clearLines() {
		lines.clear();
	}

	public Cotation cpy() {
		Cotation copy = new Cotation();
		for (Line line : lines)
			copy.lines.add(line.cpy());
		copy.text = text;
		copy.textPos = textPos.cpy();
		copy.textRot = textRot;
		return copy;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Vector2 getTextPos() {
		return textPos.cpy();
	}

	public void setTextPos(Vector2 textPos) {
		this.textPos = textPos.cpy();
	}

	public float getTextRot() {
		return textRot;
	}

	public void setTextRot(float textRot) {
		this.textRot = textRot;
	}

	/**
	 * Whether a line of this cotation crosses a line of the other.
	 */
	public boolean overlap(Cotation other) {
		for (Line line : other.lines) {
			if (overlap(line))
				return true;
		}
		return false;
	}

	/**
	 * Whether a line of this cotation crosses the segment.
	 */
	public boolean overlap(Line segment) {
		for (Line line : lines) {
			if (Intersector.intersectSegments(line.getStart(), line.getEnd(), segment.getStart(), segment.getEnd(), null))
				return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(lines, text, textPos, textRot);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Cotation))
			return false;
		Cotation other = (Cotation) obj;
		return lines.equals(other.lines) && Objects.equals(text, other.text) && textPos.equals(other.textPos)
				&& textRot == other.textRot;
	}
}
