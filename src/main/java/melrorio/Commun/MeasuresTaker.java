/*
 * An interactive measuring tool drawn over the stage. begin takes the stage camera, clears the
 * point buffer and grabs keyboard focus. The inner listener then tracks the mouse, snaps it to
 * nearby reference or placed points, and appends a point on each click. Enter turns the placed
 * points into Fleche arrows and restarts, and F1 ends the tool and hands control back through
 * ToolControlHandler. draw renders everything in one filled ShapeRenderer pass, then writes the
 * length labels. trajectory, index and the snapping fields are shared between the listener and the
 * drawing code.
 */
package melrorio.Commun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import dressing.handlers.gdx.ToolControlHandler;
import dressing.ui.util.FlecheEditorWindow;

import melrorio.assets.AssetFont;
import melrorio.assets.DrawingHelper;
import melrorio.object3d.FullScreenActor;
import melrorio.ui.CursorProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;

/**
 * A full-screen overlay that records polyline measurements in stage coordinates. trajectory holds
 * the measure in progress (index points used, capacity slots). fleches holds the finished ones, a
 * dimension arrow per segment, which the right button opens in the arrow's editor.
 */
public class MeasuresTaker extends FullScreenActor {
	
	
	/**
	 * Live mouse point for the red preview segment from the last placed point. Only set once a
	 * point exists.
	 */
	private Vector2 tmpLocation;
	/**
	 * Gates draw. begin sets it and end clears it.
	 */
	private boolean draw = false;
	private ShapeRenderer shapeRenderer;
	/**
	 * Only the first index slots are in use. extend doubles the array when it is full.
	 */
	private Vector2[] trajectory;
	
	private ArrayList<Fleche> fleches = new ArrayList<Fleche>();
	private int index;
	private int capacity = 4;
	/**
	 * Created lazily by getInstance and kept across end calls, so finished arrows persist.
	 */
	private static MeasuresTaker instance;
	private Matrix4 stageToWorldTransform;
	
	/**
	 * Stage units per measured unit. Labels show distance / scale * 1000, so two points 5000 apart
	 * read "500". It also sets selectAt's radius.
	 */
	private float scale = 10000;

	/**
	 * Must be set before the first mouse move, because findReferencePoint copies this list.
	 */
	private List<Vector2> referencePoints;
	/**
	 * Candidate closest in x within 20 pixel widths. alignPoint takes its x. vRefPnt plays the
	 * same role for y.
	 */
	private Vector2 hRefPnt;
	private Vector2 vRefPnt;
	/**
	 * Candidate within 10 pixel widths of the mouse. Clicking uses it exactly, and its presence
	 * switches the cursor to a hand.
	 */
	private Vector2 mouseOver;
	private Vector2 mouseLocation = new Vector2();


	public MeasuresTaker() {
		shapeRenderer = new ShapeRenderer();
		this.addListener(new MeasureTakerEventProcessor());
	}
	
	public static MeasuresTaker getInstance() {
		
		if(instance == null) {
			instance = new MeasuresTaker();
		}
		
		return instance;
	}
	

	
	/**
	 * Sizes are multiples of getPixelWidth(). flush pushes pending batch sprites out before the
	 * shape renderer draws.
	 */
	public void draw( Batch batch, float parentAlpha) {
		
		if(!draw)
			return;

		batch.flush();
		
		shapeRenderer.setProjectionMatrix(camera.combined);	
		
		shapeRenderer.setColor(Color.GREEN);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		
		for(Fleche fleche : fleches)
			drawFleche(fleche);
		
		float pixel = this.getPixelWidth();
		for(int i=0; i<index; i++) {

			shapeRenderer.circle(trajectory[i].x, trajectory[i].y, 3*pixel);
			
			if(index>i+1)
				shapeRenderer.rectLine(trajectory[i], trajectory[i+1], 3*pixel);

		}
		
		// Non-null only after setTmpLocation ran with index > 0, and begin resets it, so
		// trajectory[index-1] exists here.
		if(tmpLocation != null) {
			shapeRenderer.setColor(Color.RED);
			shapeRenderer.rectLine(trajectory[index-1], tmpLocation, 2*pixel);
		}
			
		
		// draw references points
		if(referencePoints!=null) {
			shapeRenderer.setColor(Color.YELLOW);
			// Each reference point gets an X whose arms reach 5 pixel widths diagonally.
			Vector2 arm = new Vector2(pixel, pixel).scl(5);
			for(Vector2 point : referencePoints) {
				shapeRenderer.rectLine(point.cpy().add(arm.cpy().scl(1,1)), point.cpy().add(arm.cpy().scl(-1,-1)), 2.f*pixel);
				shapeRenderer.rectLine(point.cpy().add(arm.cpy().scl(-1,1)), point.cpy().add(arm.cpy().scl(1,-1)), 2.f*pixel);
			}
		}
		
		shapeRenderer.setColor(Color.BLUE);
		
		if(mouseOver != null) {
			shapeRenderer.circle(mouseOver.x, mouseOver.y, 6*pixel);
		}
		
		// Guide from the aligned mouse position to the reference point that fixed its x, and
		// below, its y.
		if(hRefPnt!=null) {
			Vector2 tmpPoint = alignPoint(mouseLocation);
			DrawingHelper.drawCutLine(tmpPoint, hRefPnt, batch, Color.BLUE, pixel, 12*pixel, 4*pixel);
		}
		if(vRefPnt!=null) {
			Vector2 tmpPoint = alignPoint(mouseLocation);
			DrawingHelper.drawCutLine(tmpPoint, vRefPnt, batch, Color.BLUE, pixel, 12*pixel, 4*pixel);
		}
		
		// Shapes are finished before the labels, so the text is drawn over them.
		shapeRenderer.end();
		drawQuotations(batch);
		
	}
	
	/**
	 * The measured points, the arrow at its offset from them in its colour, and its heads at the
	 * start, the end or both, as its direction says.
	 */
	public void drawFleche(Fleche fleche) {
		float pixel = this.getPixelWidth();
		LineObject line = fleche.getLine();
		// Refreshes director, normal and middle from the current points. drawQuotations relies on
		// this, since it reads middle later in the same frame.
		line.recalculate();
		// The arrow sits offset times the normal away from the measured points. The two rectLines
		// below join each point to its shifted copy.
		Vector2 shift = line.getNormal().cpy().scl(line.getOffset());
		Vector2 start = line.getStart().cpy().add(shift), end = line.getEnd().cpy().add(shift);
		// Heads are 12 pixel widths long along the line and 4 pixel widths to each side.
		Vector2 head = line.getDirector().cpy().scl(12 * pixel), side = line.getNormal().cpy().scl(4 * pixel);
		shapeRenderer.setColor(line.getColor());
		shapeRenderer.circle(line.getStart().x, line.getStart().y, 3 * pixel);
		shapeRenderer.circle(line.getEnd().x, line.getEnd().y, 3 * pixel);
		shapeRenderer.rectLine(line.getStart(), start, pixel);
		shapeRenderer.rectLine(line.getEnd(), end, pixel);
		shapeRenderer.rectLine(start, end, pixel);
		// direction 0 draws only the start head, 1 only the end head, and any other value draws
		// both.
		if (fleche.getDirection() != 1)
			shapeRenderer.triangle(start.x, start.y, start.x + head.x + side.x, start.y + head.y + side.y,
					start.x + head.x - side.x, start.y + head.y - side.y);
		if (fleche.getDirection() != 0)
			shapeRenderer.triangle(end.x, end.y, end.x - head.x + side.x, end.y - head.y + side.y,
					end.x - head.x - side.x, end.y - head.y - side.y);
	}

	/** The finished arrow within 10 pixels of the stage point, or null. */
	public Fleche flecheAt(Vector2 point) {
		for (Fleche fleche : fleches) {
			LineObject line = fleche.getLine();
			// Tests against the shifted segment as drawn. The first arrow in list order wins.
			Vector2 shift = line.getNormal().cpy().scl(line.getOffset());
			if (Intersector.distanceSegmentPoint(line.getStart().cpy().add(shift), line.getEnd().cpy().add(shift), point) < 10 * getPixelWidth())
				return fleche;
		}
		return null;
	}

	private void drawQuotations(Batch batch) {


		
		
		// Finished arrows show their Fleche segment measurement times 1000, placed at the midpoint
		// shifted by the offset.
		for (Fleche fleche : fleches) {
			LineObject line = fleche.getLine();
			Vector2 center = line.getMiddle().cpy().mulAdd(line.getNormal(), line.getOffset());
			AssetFont.getInstance().getSmallFont().drawTransformed(batch, String.format("%d", Math.round(fleche.getFlecheSegment().getMeasurement() * 1000)),
					center.x, center.y, this.getPixelWidth()*24, 0, 0, 0,  Color.BLACK);
		}
		
		// With fewer than two points there is no segment to label.
		if(index<2)
			return;
		for(int i=0; i<index-1; i++) {
			Vector2 current = trajectory[i];
			Vector2 next = trajectory[i + 1];
			
			Vector2 center = current.cpy().add(next).scl(.5f);
			
			// Example: points 2500 apart at scale 10000 give 0.25, drawn as "250".
			float length = next.dst(current)/scale;
			
			AssetFont.getInstance().getSmallFont().drawTransformed(batch, String.format("%d", Math.round(length*1000)), center.x, center.y, this.getPixelWidth()*24, 0, 0, 0,  Color.BLACK);
		}
	}
	

	
	/**
	 * Always returns a new vector. Example: mouse (103,57), hRefPnt (100,200), vRefPnt (10,60)
	 * gives (100,60).
	 */
	private Vector2 alignPoint(Vector2 point) {
		if(vRefPnt==null && hRefPnt==null)
			return point.cpy();
		
		Vector2 aligned = new Vector2(point);
		if(hRefPnt!=null)
			aligned.x = hRefPnt.x;
		if(vRefPnt!=null)
			aligned.y = vRefPnt.y;
		return aligned;
	}

	/**
	 * Requires the actor to be on a stage. Clears the polyline but keeps fleches, and the keyboard
	 * focus lets keyUp receive Enter and F1.
	 */
	public void begin() {
		
		camera = (OrthographicCamera) this.getStage().getCamera();
		onCameraChanged();
		index = 0;
		capacity = 4;
		trajectory = new Vector2[capacity];
		tmpLocation = null;
		draw = true;
		hRefPnt = null;
		vRefPnt = null;
		this.getStage().setKeyboardFocus(this);
	}
	
	/**
	 * Leaves the stage. The shared instance keeps its arrows.
	 */
	public void end() {
		draw = false;
		CursorProvider.getInstance().setDefault();
		remove();
	}
	
	
	/**
	 * Grows the buffer when index reaches capacity. The vector is stored as given, so callers pass
	 * copies.
	 */
	public void appendPoint(Vector2 location) {
		if(index>capacity-1)
			extend();
		
		trajectory[index++] = location;
	}
	
	/**
	 * Capacity goes 4, 8, 16, and so on, keeping the first index entries.
	 */
	private void extend() {
		Vector2[] newBuffer = new Vector2[2*capacity];
		capacity*=2;
		for(int i=0; i<index; i++)
			newBuffer[i] = trajectory[i];
		
		trajectory = newBuffer;
	}

	/**
	 * Ignored before the first point. Callers pass mouseLocation itself, which is updated in
	 * place, so the preview follows the mouse.
	 */
	public void setTmpLocation(Vector2 location) {
		if(index>0)
			tmpLocation = location;
	}

	public void setReferencePoints(List<Vector2> referencePoints) {
		this.referencePoints = referencePoints;
	}
	
	/**
	 * Candidates are the reference points plus the placed points. The nearest in x and the nearest
	 * in y are found independently, and near-equal distances are settled by straight-line distance
	 * to the mouse. Example at pixel width 1: mouse (103,57) and point (100,200) give dstX 3 < 20,
	 * so that point becomes hRefPnt. It is about 143 away, so it does not become mouseOver.
	 */
	private void findReferencePoint() {
		hRefPnt = null;
		vRefPnt = null;
		mouseOver = null;
		float closestDstX = Float.MAX_VALUE;
		float closestDstY = Float.MAX_VALUE;
		Vector2 closestPointX = null;
		Vector2 closestPointY = null;
		ArrayList<Vector2> copy = new ArrayList<Vector2>(referencePoints);
		for(int i=0; i<index; i++)
			copy.add(trajectory[i]);
		for(Vector2 point : copy) {

			Vector2 translation = point.cpy().sub(mouseLocation);
			float dstX = Math.abs(translation.x);
			float dstY = Math.abs(translation.y);
			// On the first candidate the closest distances are still Float.MAX_VALUE, so the tie
			// branch is skipped and the closest point is assigned before any tie compares against
			// it.
			if(Math.abs(dstX-closestDstX)<0.000001f){
				if (point.dst(mouseLocation)<closestPointX.dst(mouseLocation)) {
					closestDstX = dstX;
					closestPointX = point;
				}
			}
			else if(dstX < closestDstX) {
				closestDstX = dstX;
				closestPointX = point;
			}
			if(Math.abs(dstY-closestDstY)<0.000001f){
				if (point.dst(mouseLocation)<closestPointY.dst(mouseLocation)) {
					closestDstY = dstY;
					closestPointY = point;
				}
			}
			else if(dstY < closestDstY) {
				closestDstY = dstY;
				closestPointY = point;
			}

		}
		if(closestDstX < 20*getPixelWidth()) {
			hRefPnt = closestPointX;
			if(hRefPnt.dst(mouseLocation) < 10*getPixelWidth())
			mouseOver = hRefPnt;
		}
		// If both references are within 10 pixel widths, the nearer one becomes mouseOver.
		if(closestDstY < 20*getPixelWidth()) {
			vRefPnt = closestPointY;
			if(vRefPnt.dst(mouseLocation) < 10*getPixelWidth()) {
				if(mouseOver==null)
					mouseOver = vRefPnt;
				else
					mouseOver = mouseOver.dst(mouseLocation)<vRefPnt.dst(mouseLocation)
						?mouseOver : vRefPnt;
			}
		}
		
	}
	
	/**
	 * Handles scene2d input for the tool. Points are added and previewed only while selectedIndex
	 * is negative.
	 */
	class MeasureTakerEventProcessor extends InputListener {
		
		int selectedIndex = -1;
		
		/**
		 * Resets the selection, then picks the nearest placed point within 0.01 × scale (100 at
		 * the default scale) and reports whether one was found.
		 */
		public boolean selectAt(Vector2 location) {
			
			selectedIndex = -1;
			float closestDst = Float.MAX_VALUE;
			float thresh = 0.01f*scale;
			for(int i=0; i<index; i++) {
				float dst = location.dst(trajectory[i]);
				if(dst<thresh && dst<closestDst) {
					closestDst = dst;
					selectedIndex = i;
				}
			}
			
			if(selectedIndex >=0)
				return true;
			else
				return false;

		}
		
		@Override
		public boolean handle(Event e) {
			return super.handle(e);
		}
		
		/**
		 * The right button opens the arrow under the cursor in its editor on the SWT display
		 * thread and is always consumed. Any other button places a point.
		 */
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if (button == Buttons.RIGHT) {
				Fleche fleche = flecheAt(MeasuresTaker.this.localToStageCoordinates(new Vector2(x, y)));
				if (fleche != null)
					Display.getDefault().asyncExec(() -> {
						FlecheEditorWindow window = FlecheEditorWindow.getInstance();
						window.setFleche(fleche, false);
						window.show();
					});
				return true;
			}
			if(selectedIndex < 0) {
				Vector2 point = null;
				// Holding left Shift places the raw mouse position. Otherwise a snapped point is
				// used, then the aligned position.
				if(Gdx.input.isKeyPressed(Keys.SHIFT_LEFT))
					point = MeasuresTaker.this.mouseLocation.cpy();
				else if(MeasuresTaker.this.mouseOver!=null)
				    point = MeasuresTaker.this.mouseOver.cpy();
				else
					point = alignPoint(MeasuresTaker.this.mouseLocation);
				
				appendPoint(point);
			}
			return true;
		}
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			super.touchDragged(event, x, y, pointer);
		}

		@Override
		public boolean mouseMoved(InputEvent event, float x, float y){
			// Converts to stage coordinates, the space used by points, references and arrows.
			mouseLocation.set(MeasuresTaker.this.localToStageCoordinates(new Vector2(x, y)));
			findReferencePoint();
			if(mouseOver!=null)
				CursorProvider.getInstance().useHand();
			else
				CursorProvider.getInstance().useRuler();

			if(selectedIndex < 0) {
				setTmpLocation(mouseLocation);
			}
			
			return true;
		}
		
		/**
		 * F1 ends the tool and asks ToolControlHandler, on the SWT thread, to switch to object
		 * selection.
		 */
		@Override
		public boolean keyUp(InputEvent event, int keycode) {
			if(keycode==Keys.F1) {
				end();
				Display.getDefault().asyncExec(()->ToolControlHandler.getInstance().triggerSelectObject());
				return true;
			}
			// With a single point no arrow is made, but the polyline is still restarted.
			if(keycode==Keys.ENTER) {
				if(index>0) {
					// An arrow of its own per segment, green as the tape, heads at both ends.
					for(int i=0; i<index-1; i++) {
						Fleche fleche = new Fleche();
						// The points are copied, so each arrow owns vectors the buffer does not
						// share.
						fleche.getLine().setStart(trajectory[i].cpy());
						fleche.getLine().setEnd(trajectory[i+1].cpy());
						fleche.getLine().setColor(Color.GREEN);
						MeasuresTaker.this.fleches.add(fleche);
					}
					if(MeasuresTaker.this.shapeRenderer.isDrawing())
						MeasuresTaker.this.shapeRenderer.end();
					// Restarts with an empty polyline while the new arrows stay in fleches.
					MeasuresTaker.this.begin(); 
					return true;
				}
				else return true;
			}
			// Other keys are left for other listeners.
			return false;
		}
	}


}
