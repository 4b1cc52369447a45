/*
 * Turns a two-click measurement on the 2D plan into a move of every selected object. The single
 * instance is an invisible actor that claims every touch on its stage. Its listener starts a
 * Measure on the first left click and sets its start. The second left click sets the end and calls
 * move(). move() opens the measure window on the SWT thread, and that window's action shifts each
 * selected object by end minus start. Clicked points can snap to attachment points (with Shift) or
 * onto the nearest object or wall edge. tmpMeasure and focus hold the state between clicks, and a
 * null tmpMeasure means no measure is under way.
 */
package melrorio.Commun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;

import dressing.handlers.gdx.ToolControlHandler;
import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.model.ProjectManager;
import dressing.ui.CommandStack;
import dressing.ui.util.MeasureLineWidow;

import melrorio.object3d.Object2D;
import melrorio.object3d.WorldObject;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomController;
import melrorio.screens.wall.SurfaceController;
import melrorio.screens.wall.Wall2D;

import geometry.Shape;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;

public class Object2DMover extends Actor {
    /**
     * Null between operations; touchDown tests for null to decide whether begin() must run first,
     * and move() and finish() set it back to null.
     */
    private Measure tmpMeasure;
    private MeasurerEventProcessor inputProcessor;
    /**
     * Snap candidates for the Shift key, created on first use and rebuilt by
     * calculateMeasurePoints on each begin().
     */
    private ArrayList<Vector2> measurePoints;
    /**
     * The single instance handed out by getInstance().
     */
    private static Object2DMover measurer;
    /**
     * Which end of the segment the next left click sets: START for the first click, END for the
     * second.
     */
    public enum ActionFocus {
        START,
        END
    }
    private ActionFocus focus = ActionFocus.START;
    /**
     * Creates the instance lazily under the class lock, so concurrent first calls all get the same
     * object; the constructor is private.
     */
    public static Object2DMover getInstance(){
        synchronized (Object2DMover.class){
            if (measurer == null)
                measurer = new Object2DMover();
            return measurer;
        }
    }
    private Object2DMover(){
        super();
       // The listener sits on this actor, so it gets events only while the actor is on a stage.
       inputProcessor = new MeasurerEventProcessor(this);
       this.addListener(inputProcessor);
    }

    /**
     * Assumes the current screen is an AbstractScreen; touchDown calls this on the first click of
     * each measure.
     */
    public void begin(){
        ProjectManager.getManager().getCurrentScene().getPreferences().getWORLD_WIDTH();
        tmpMeasure = new Measure();
        // Only a surface controller gives the measure a context; on other screens the measure gets
        // none.
        if(((AbstractScreen)Scene.game.getScreen()).getController() instanceof SurfaceController){
            SurfaceController controller = ((SurfaceController)((AbstractScreen)Scene.game.getScreen()).getController());
            tmpMeasure.setContext(controller.getSurface());
        }
        // Snap points are taken once per measure, so objects that change after this call do not
        // update them until the next begin().
        calculateMeasurePoints();
    }
    /**
     * Keyboard events reach this actor's listener only when it has keyboard focus, which keyUp
     * needs for ESCAPE; does nothing when the actor is not on a stage.
     */
    public void setkeyboardFocus(){
        if (getStage() != null)
            getStage().setKeyboardFocus(this);
    }
    /**
     * Expects tmpMeasure to have both start and end set, as the END branch of touchDown does just
     * before calling it.
     */
    public void move(){
        // A copy is needed because tmpMeasure is set to null below, before the queued runnable
        // runs.
        Measure measure =tmpMeasure.copy();
        // Queued onto the SWT display thread, where the window is created and shown; this method
        // returns before that happens.
        Display.getDefault().asyncExec(
                new Runnable() {
                    @Override
                    public void run() {
                        MeasureLineWidow window = MeasureLineWidow.getInstance();
                        window.setRunAction(new Action() {
                            public void run(){
                                ArrayList<Object> selection = GroupSelection.getInstance().getSelection();
                                // With a null or empty selection the action does nothing and
                                // records no command.
                                if (selection != null && selection.size() > 0){
                                    CommandStack command = new CommandStack("change from action move","change from action move",
                                            new ArrayList<>());
                                    ScreenController<Object2D> controller = (ScreenController<Object2D>) ((AbstractScreen) Scene.game.getScreen()).getController();
                                    // The offset is end minus start, read when the action runs;
                                    // for example, start (1,2) and end (4,6) move each object by
                                    // (3,4).
                                    Vector2 translation = measure.getLineSegment().getEnd().cpy().sub(measure.getLineSegment().getStart());
                                    for (Object object : selection){
                                        // Each selection entry is cast to WorldObject; entries
                                        // with no Object2D on this controller are skipped and left
                                        // out of the command.
                                        Object2D actor = controller.getObject((WorldObject) object);
                                        if (actor != null){
                                            actor.moveBy(translation.x, translation.y);
                                            controller.updateWorldObject(actor);
                                            // The command records the selected world objects, not
                                            // their actors.
                                            command.getStack().add(object);
                                        }
                                    }
                                    // A command is pushed only if at least one object moved and
                                    // the controller has a change command controller.
                                    if (command.getStack() != null && command.getStack().size() > 0){
                                        if (((AbstractScreen) Scene.game.getScreen()).getController().getChangeCommandController() != null){
                                            ((AbstractScreen) Scene.game.getScreen()).getController().getChangeCommandController().addCommand(command);
                                        }
                                    }
                                    return ;
                                }
                            }
                        });
                        window.setMeasure(measure,false);
                        window.show();

                    }
                }
        );
        // Resets state and removes the actor, so the next left click starts over through begin().
        // The tool goes back to selection once this click is handled, so that the plan does not
        // take it for a click on nothing and clear the selection to move.
        tmpMeasure = null;
        focus = ActionFocus.START;
        this.remove();
        Display.getDefault().asyncExec(() -> ToolControlHandler.getInstance().triggerSelectObject());

    }
    /**
     * The cancel path: the same reset as move() but without opening the window.
     */
    public void finish(){
        focus = ActionFocus.START;
        tmpMeasure = null;
        this.remove();
    }

    /**
     * On a surface screen, collects the attachment positions of its attached Object2D actors. On a
     * room screen, it also adds each wall edge's two ends and middle from the stage actors. On any
     * other controller the list stays empty, so Shift snapping does nothing.
     */
    public void calculateMeasurePoints(){
        if (measurePoints == null) measurePoints = new ArrayList<Vector2>();
        measurePoints.clear();
        AbstractScreen screen = (AbstractScreen)Scene.game.getScreen();
        ScreenController controller = screen.getController();
        if (controller instanceof SurfaceController){
            Array<Object2D> actors = ((SurfaceController) controller).getAttachedActors();
            for (Actor actor : actors){
                if (actor instanceof Object2D object2D) {
                    measurePoints.addAll(object2D.calculateAttachmentPosition());
                }
            }
        }else if(controller instanceof RoomController){
            Array<Actor> actors = new Array<>();
            // In the room case this needs the actor to be on a stage; the stage's actors are
            // copied into a new Array before the loop.
            actors.addAll(this.getStage().getActors());
            for (Actor actor : actors){
                if (actor instanceof Object2D object2D) {
                    measurePoints.addAll(object2D.calculateAttachmentPosition());

                }
                if (actor instanceof Wall2D wall) {
                    ArrayList<Shape> edges = wall.getSides();
                    for (Shape e : edges){
                        // Wall sides that are not Edge instances add no points.
                        if (e instanceof Edge edge){
                            measurePoints.add(edge.getV0());
                            measurePoints.add(edge.getV1());
                            measurePoints.add(edge.getMiddle());
                        }
                    }

                }
            }
        }

    }

    /**
     * Linear scan by distance. On ties it keeps the earliest point, and it returns null when the
     * list is empty or was never built. The returned vector is the one held in the list, not a
     * copy.
     */
    public Vector2 getNearestMeasurePoint(float x, float y){
        AbstractScreen screen = (AbstractScreen)Scene.game.getScreen();
        screen.getController();
        Vector2 nearest = null;
        if (measurePoints != null && measurePoints.size() > 0){
            Vector2 point = new Vector2(x,y);
            nearest = measurePoints.get(0);
            for(Vector2 measurepoint : measurePoints){
                if(measurepoint.dst(point) < nearest.dst(point))
                    nearest = measurepoint;
            }
            return nearest;
        }
        return nearest;
    }
    /**
     * Searches Object2D edges and Wall2D sides that are Edges. On a surface screen it looks only
     * at the attached actors; otherwise it looks at all stage actors. Returns null when there is
     * no controller or no edge.
     */
    public Edge getNearestEdge(float x, float y){
        Edge edge = null;
        // Starting bound: an edge at this distance or farther is never returned, and on ties the
        // first edge found stays.
        float closestDistance = 1000000;
        AbstractScreen screen = (AbstractScreen)Scene.game.getScreen();
        ScreenController controller = screen.getController();
        Array<Actor> actors = new Array<Actor>();
        if (controller != null) {
            if (controller instanceof SurfaceController) {
                if (((SurfaceController) controller).getAttachedActors() != null && !((SurfaceController) controller).getAttachedActors().isEmpty())
                    actors.addAll(((SurfaceController) controller).getAttachedActors());
            } else {
                if (this.getStage() != null && this.getStage().getActors() != null)
                    actors.addAll(this.getStage().getActors());
            }
        }
        for (Actor actor : actors) {
            if (actor instanceof Object2D) {
                Object2D object2D = (Object2D) actor;
                for (Edge e : object2D.getEdges()) {
                    float distance = MathUtilities.lineToPointDistance(x, y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
                    if (distance < closestDistance) {
                        closestDistance = distance;
                        edge = e;
                    }
                }

            }
            if (actor instanceof Wall2D) {
                Wall2D wall = (Wall2D) actor;
                ArrayList<Shape> edges = wall.getSides();
                for (Shape e : edges){
                    if (e instanceof Edge) {
                        float distance = MathUtilities.lineToPointDistance(x, y,((Edge) e).getV0().x,((Edge) e).getV0().y,((Edge) e).getV1().x,((Edge) e).getV1().y);
                        if (distance < closestDistance) {
                            closestDistance = distance;
                            edge = (Edge) e;
                        }
                    }
                }
            }
        }
        return edge;
    }
    /**
     * Hit anywhere, so touches anywhere on the stage reach the listener; the actor stays at the
     * origin, so its coordinates are the stage's.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return this;
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {

    }

    public Measure getTmpMeasure() {
        return tmpMeasure;
    }

    public void setTmpMeasure(Measure tmpMeasure) {
        this.tmpMeasure = tmpMeasure;
    }
    /**
     * Here the measurer field is the enclosing Object2DMover, since the constructor passes this.
     */
    class MeasurerEventProcessor extends ActorInputListener{
        private final String TAG = MeasurerEventProcessor.class.getName();

        private Object2DMover measurer;
        private long lastClickDate = System.currentTimeMillis();
        public MeasurerEventProcessor(Object2DMover measurer) {
            this.measurer = measurer;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Only the left mouse button is taken. Other buttons return false so other listeners can
            // handle them.
            if (button== Input.Buttons.LEFT){
                // The first click of a measure lazily calls begin(), which creates tmpMeasure and
                // the snap points.
                if (measurer.getTmpMeasure() == null)
                    measurer.begin();
                Vector2 point = new Vector2(x,y);
                Vector2 nearestPoint = Object2DMover.this.getNearestMeasurePoint(x,y);
                // Shift replaces the click with the nearest snap point. The point is copied so the
                // segment does not share the vector held in measurePoints.
                if (nearestPoint != null && (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)))
                    point = new Vector2( nearestPoint);
                // The edge search uses the point after any Shift snap.
                Edge e = getNearestEdge(point.x,point.y);
                if (e !=null){
                    // With M held, the point is always projected onto the nearest edge. Otherwise
                    // it snaps only when closer than 0.03: a point 0.02 from an edge moves onto
                    // it, and one 0.05 away stays.
                    if (Gdx.input.isKeyPressed(Input.Keys.M)){
                        Vector2 point1 = MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
                        point = new Vector2(point1.x,point1.y);
                    }else {
                        float distance = MathUtilities.lineToPointDistance(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
                        if (distance < 0.03f) {
                            Vector2 point1 = MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
                            point = new Vector2( point1.x, point1.y);
                        }
                    }
                }
                // The first click starts the measure, the second ends it and asks for the distance.
                if (measurer.focus.equals(ActionFocus.START)) {
                    measurer.getTmpMeasure().getLineSegment().setStart(point);
                    measurer.focus = ActionFocus.END;
                } else if (measurer.focus.equals(ActionFocus.END)){
                    measurer.getTmpMeasure().getLineSegment().setEnd(point);
                    // move() sets focus back to START, clears tmpMeasure and removes the actor, so
                    // the next click begins a new measure.
                    measurer.move();
                }
                // Returning true marks the left click as handled.
                return true;
            }
            return false;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            if (measurer.getTmpMeasure() != null) {
                Vector2 point = new Vector2(x, y);
                measurer.getTmpMeasure().getLineSegment();
                    Vector2 nearestPoint = getNearestMeasurePoint(x, y);
                    if (nearestPoint != null && (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)))
                        point = nearestPoint;

                    Edge e = getNearestEdge(point.x,point.y);
                    if (e !=null){
                        if (Gdx.input.isKeyPressed(Input.Keys.M)){
                             point = MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
                        }else{
                            float distance = MathUtilities.lineToPointDistance(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
                            if (distance < 0.03f) {
                                Vector2 point1 = MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
                                point = new Vector2(point1.x, point1.y);
                            }
                        }

                    }
                if (measurer.focus.equals(ActionFocus.END)) {
                }
            }
        }

        @Override
        public boolean mouseMoved(InputEvent event, float x, float y) {
            if (measurer.getTmpMeasure() != null) {
                Vector2 point = new Vector2(x, y);
                measurer.getTmpMeasure().getLineSegment();

                    Vector2 nearestPoint = getNearestMeasurePoint(x, y);
                    if (nearestPoint != null && (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)))
                        point = nearestPoint;

                    Edge e = getNearestEdge(point.x,point.y);
                    if (e !=null){
                        if (Gdx.input.isKeyPressed(Input.Keys.M)){
                            point = MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
                        }else{
                            float distance = MathUtilities.lineToPointDistance(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
                            if (distance < 0.03f) {
                                Vector2 point1 = MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
                                point = new Vector2(point1.x, point1.y);
                            }
                        }
                    }

                    if (measurer.focus.equals(ActionFocus.END)) {
                    }
            }

            // Always returns true, whether or not a measure is under way.
            return true;
        }

        @Override
        public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
            super.enter(event, x, y, pointer, fromActor);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public boolean scrolled(InputEvent event, float x, float y, float amountX, float amount) {
            // Only logs at debug level, then defers to the base listener.
            Gdx.app.debug(TAG, " scrolled");
            return super.scrolled(event, x, y, amountX, amount);
        }

        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            // Only logs at debug level and defers; ESCAPE is acted on in keyUp.
            Gdx.app.debug(TAG, " key down");
            return super.keyDown(event, keycode);
        }

        @Override
        public boolean keyUp(InputEvent event, int keycode) {
            Gdx.app.debug(TAG, " key up");
            // Releasing ESCAPE cancels the measure and goes back to selection. Other
            // releases return false and pass on.
            if (keycode == Input.Keys.ESCAPE){
                // finish() removes the actor; the switch back to the selection tool is then queued
                // on the SWT thread.
                measurer.finish();
                Display.getDefault().asyncExec(() -> ToolControlHandler.getInstance().triggerSelectObject());
                return true;
            }
            return false;
        }
    }

}
