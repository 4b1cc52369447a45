/*
 * Draws four dashed guide lines from the midpoints of the selected 2D object's edges to the
 * matching edges of the surface, and labels each with its distance. It also lets the user click a
 * guide and type a new distance, which moves the object. On each draw, querySubject reads the
 * first element of the global group selection and maps it through the controller. The anchors are
 * rebuilt only when the object's size or position has changed. Mouse hover picks the nearest
 * guide. A left click opens a digits-only window, and its OK button feeds moveSubject, which
 * pushes the change to the world object. setController must run before anything is drawn, because
 * querySubject and calculateAnchors both use the controller.
 */
package melrorio.screens.wall;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import dressing.graphics.shapes2d.Line;
import dressing.model.ProjectManager;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.GroupSelection;
import melrorio.assets.AssetFont;
import melrorio.assets.AssetsTextures;
import melrorio.assets.DrawingHelper;
import melrorio.object3d.FullScreenActor;
import melrorio.object3d.Object2D;
import melrorio.object3d.WorldObject;
import melrorio.scenes.Scene;
import melrorio.ui.CursorProvider;

public class OnSurfacePositioner extends FullScreenActor {

  private static final String TAG = OnSurfacePositioner.class.getName();

  private Line leftAnchor;
  private Line rightAnchor;
  private Line topAnchor;
  private Line bottomAnchor;

  /**
   * Distances in surface units from each edge midpoint to the surface edge, taken before the
   * anchor points are converted to this actor's stage.
   */
  private float leftValue;
  private float rightValue;
  private float topValue;
  private float bottomValue;

  private Window anchorWindow;

  private Line selectedAnchor;
  /**
   * Copy of the hovered anchor's distance, used to prefill the input field when the window opens.
   */
  private float selectedValue;

  /**
   * Eager singleton; the constructor is private, so getPositioner returns the only instance.
   */
  private static OnSurfacePositioner positioner = new OnSurfacePositioner();
  TextField tf;
  private Object2D subject;
  private InputListener inputListener;
  /**
   * Cache of the last size and position used by calculateAnchors. Setting both to null forces the
   * next call to recompute.
   */
  private Vector2 lastKonwnPosition;
  private Vector2 lastKnowSize;
  /**
   * True while the input window is open; it freezes hover selection and swallows clicks until OK
   * is pressed.
   */
  private boolean waitUserInput = false;
  private SurfaceController controller;
  private final Vector2 mouseLocation = new Vector2();



  private OnSurfacePositioner() {
    leftAnchor = new Line();
    rightAnchor = new Line();
    topAnchor = new Line();
    bottomAnchor = new Line();
    createInputListener();
  }

  public void begin() {
    onCameraChanged();
  }

  private void createInputListener() {
    inputListener = new InputListener()
     {
      public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {

        // Returning true consumes every click while the window is open, so other actors cannot
        // react to it.
        if(waitUserInput == true)
          return true;
        if(subject == null)
          return false;
        boolean toReturn = false;
        Vector2 stageCoords = new Vector2(x, y);
        if(button == Buttons.LEFT)
        {
          if(selectedAnchor != null)
          {
            if(anchorWindow == null)
              createAnchorWindow();
            else
            {
              // The field shows the same rounded value as the label: a distance of 1234 is shown
              // as 123.
              String value = String.valueOf(Math.round(selectedValue*0.1f));
              tf.setText(value);
            }
            getStage().addActor(anchorWindow);
            anchorWindow.setPosition(stageCoords.x, stageCoords.y);
            anchorWindow.setVisible(true);
            getStage().setKeyboardFocus(tf);
            // Locks the current anchor so mouse movement cannot change which edge the typed value
            // applies to.
            waitUserInput = true;
            toReturn = true;
          }
          else
            toReturn = selectedAnchor != null;
        }
        return toReturn;
      }

      public boolean mouseMoved (InputEvent event, float x, float y) {
        // Hover tracking is paused during input so the chosen anchor stays fixed.
        if(!waitUserInput)
        {
          mouseLocation.set(x,y);
          detectSelectedAnchor();
        }
        return false;
      }
    };
    addListener(inputListener);
  }

  public void calculateAnchors() {
    if(subject == null || subject.getStage() == null)
      return;
    Vector2 currentSize = new Vector2(subject.getWidth(), subject.getHeight());
    Vector2 currentPosition = new Vector2(subject.getX(), subject.getY());
    // epsilonEquals tolerates float noise, so tiny jitter does not cause a rebuild on every frame.
    boolean sizeChanged = lastKnowSize == null || !currentSize.epsilonEquals(lastKnowSize);
    boolean positionChanged = lastKonwnPosition == null || !currentPosition.epsilonEquals(lastKonwnPosition);
    if(! (sizeChanged || positionChanged)) {
      return;
    }
    Stage subjectStage = subject.getStage();

    Vector2 topCenter = new Vector2(subject.getX() + subject.getWidth() / 2.0f, subject.getY() + subject.getHeight());
    Vector2 leftCenter = new Vector2(subject.getX(), subject.getY() + subject.getHeight() / 2.0f);
    Vector2 bottomCenter = new Vector2(subject.getX() + subject.getWidth() / 2.0f, subject.getY());
    Vector2 rightCenter = new Vector2(subject.getX() + subject.getWidth(), subject.getY() + subject.getHeight() / 2.0f);
    float surfaceHeight = controller.getSurface().getHeight();
    float surfaceLength = controller.getSurface().getLength();
    // Each guide runs from an edge midpoint straight to the surface boundary. For example, the
    // left guide goes to x = 0 at the same height.
    Vector2 top = new Vector2(topCenter.x, surfaceHeight);
    Vector2 left = new Vector2(0.0f, leftCenter.y);
    Vector2 bottom = new Vector2(bottomCenter.x, 0);
    Vector2 right = new Vector2(surfaceLength, rightCenter.y);

    // Distances must be taken here, while the points are still in the subject's stage coordinates,
    // because the calls below overwrite the vectors in place with this actor's stage coordinates.
    leftValue =                       left.dst(leftCenter);
    rightValue =                      right.dst(rightCenter);
    topValue =                        top.dst(topCenter);
    bottomValue =                     bottom.dst(bottomCenter);
    // Maps each point to the screen through the subject's stage and then back into this actor's
    // stage, so the guides line up with the object on screen.
    getStage().screenToStageCoordinates(subjectStage.stageToScreenCoordinates(top ));
    getStage().screenToStageCoordinates(subjectStage.stageToScreenCoordinates(left ));
    getStage().screenToStageCoordinates(subjectStage.stageToScreenCoordinates(bottom  ));
    getStage().screenToStageCoordinates(subjectStage.stageToScreenCoordinates(right ));
    getStage().screenToStageCoordinates(subjectStage.stageToScreenCoordinates(topCenter ));
    getStage().screenToStageCoordinates(subjectStage.stageToScreenCoordinates(leftCenter));
    getStage().screenToStageCoordinates(subjectStage.stageToScreenCoordinates(bottomCenter));
    getStage().screenToStageCoordinates(subjectStage.stageToScreenCoordinates(rightCenter));

    leftAnchor.setV0(left);
    leftAnchor.setV1(leftCenter);
    bottomAnchor.setV0(bottom);
    bottomAnchor.setV1(bottomCenter);
    rightAnchor.setV0(right);
    rightAnchor.setV1(rightCenter);
    topAnchor.setV0(top);
    topAnchor.setV1(topCenter);

    // The cache is updated only after a full rebuild, so an early return leaves the previous
    // anchors in place.
    lastKnowSize = currentSize;
    lastKonwnPosition = currentPosition;
  }

  public void draw(Batch batch, float parentAlpha) {

    querySubject();
    if(subject == null )
      return;
    // Black is used for the distance labels; the guides themselves are blue dashed lines.
    Color color = Color.BLACK;
    DrawingHelper.drawCutLine(leftAnchor.getV0(), leftAnchor.getV1(), batch, Color.BLUE, 1f, 6f, 3f);

    DrawingHelper.drawCutLine(bottomAnchor.getV0(), bottomAnchor.getV1(), batch, Color.BLUE, 1f, 6f, 3f);

    DrawingHelper.drawCutLine(rightAnchor.getV0(), rightAnchor.getV1(), batch, Color.BLUE, 1f, 6f, 3f);
    DrawingHelper.drawCutLine(topAnchor.getV0(), topAnchor.getV1(), batch, Color.BLUE, 1f, 6f, 3f);

    // Labels show the distance multiplied by 0.1 and rounded, drawn at the middle of each guide.
    // For example, 1234 is shown as 123.
    String value = String.valueOf(Math.round(leftValue*0.1f));
    AssetFont.getInstance().getSmallFont().drawUnscaled(batch, value, leftAnchor.getCenter().x, leftAnchor.getCenter().y, 0, 0, 0, color);
    value = String.valueOf(Math.round(bottomValue*0.1f));
    AssetFont.getInstance().getSmallFont().drawUnscaled(batch, value, bottomAnchor.getCenter().x, bottomAnchor.getCenter().y, 0, 0, 0, color);
    value = String.valueOf(Math.round(rightValue*0.1f));
    AssetFont.getInstance().getSmallFont().drawUnscaled(batch, value, rightAnchor.getCenter().x, rightAnchor.getCenter().y, 0, 0, 0, color);
    value = String.valueOf(Math.round(topValue*0.1f));
    AssetFont.getInstance().getSmallFont().drawUnscaled(batch, value, topAnchor.getCenter().x, topAnchor.getCenter().y, 0, 0, 0, color);
    if(selectedAnchor != null){
      // The hovered anchor is drawn again as a thicker red solid line on top of its dashed guide.
      DrawingHelper.drawLine(selectedAnchor.getV0(), selectedAnchor.getV1(), batch, Color.RED, 2f);
    }
  }

  public void querySubject() {
    // The selection's first element is cast to WorldObject, and the controller maps it to its 2D
    // actor on the surface.
    WorldObject selection = (WorldObject) GroupSelection.getInstance().getFirstElement();
    if(selection != null) {
      Object2D selection2D = controller.getObject(selection);
      if (subject != selection2D) {
        subject = selection2D;
      }
      calculateAnchors();
    } else {
      // Clearing the cache ensures that the next selection rebuilds its anchors even if it has the
      // same size and position.
      subject = null;
      lastKonwnPosition = null;
      lastKnowSize = null;
    }
  }

  public void moveSubject(float amount) {
    // The typed number arrives already multiplied by 0.001 and is then multiplied by the surface
    // scale.
    amount = amount * this.controller.getSurface().getScale();
    if(selectedAnchor == leftAnchor) {
      subject.setX(amount);
    }
    // Right and top distances are measured from the far edge. With length 3000, width 600 and
    // amount 400, x becomes 3000 - 600 - 400 = 2000.
    if(selectedAnchor == rightAnchor)
      subject.setX(this.controller.getSurface().getLength() - subject.getWidth() - amount);
    if(selectedAnchor == topAnchor)
      subject.setY(this.controller.getSurface().getHeight() - subject.getHeight() - amount);
    if(selectedAnchor == bottomAnchor)
      subject.setY(amount);
    // The object follows its actor in the world.
    controller.updateWorldObject(subject);

    if(subject.getWorldObject().isConstraint()) {
      // The controller is fetched from the active screen here rather than from the field. The
      // object's absolute origin is then transformed by the surface-to-world matrix to give the
      // constraint point.
      SurfaceController controller = (SurfaceController)((AbstractScreen) Scene.game.getScreen()).getController();
      Vector3 center = new Vector3(subject.getAbsoluteOrigin(), 0f).mul(controller.getSurface().getSurfaceToWorldTransform());
      ProjectManager.getManager().getCurrentScene().addConstraint(subject.getWorldObject(), center);
    }
  }


  public void detectSelectedAnchor() {
    querySubject();
    if(subject == null)
      return;
    selectedAnchor = null;
    float t = mouseLocation.dst(topAnchor.getCenter());
    float l = mouseLocation.dst(leftAnchor.getCenter());
    float b = mouseLocation.dst(bottomAnchor.getCenter());
    float r = mouseLocation.dst(rightAnchor.getCenter());
    // Picks the closest midpoint within 10 units. With t=12, b=4, l=8 and r=20, the minimum is 4,
    // so bottom is chosen. Ties go to top, then bottom, then left, then right.
    float shortestDistance = Math.min(Math.min(t, b), Math.min(l, r));
    if(shortestDistance < 10f) {
      if(shortestDistance == t) {
        selectedAnchor = topAnchor;
        selectedValue = topValue;
      } else if(shortestDistance == b) {
        selectedAnchor = bottomAnchor;
        selectedValue = bottomValue;
      } else if(shortestDistance == l) {
        selectedAnchor = leftAnchor;
        selectedValue = leftValue;
      } else {
        selectedAnchor = rightAnchor;
        selectedValue = rightValue;
      }
      CursorProvider.getInstance().useHand();
    } else {
      selectedAnchor = null;
      CursorProvider.getInstance().setDefault();
    }
  }

  public Object2D getSubject() {
    return subject;
  }
  /**
   * Anchors are rebuilt only when a different object is set, and calculateAnchors may still skip
   * the rebuild if the size and position match the cache.
   */
  public void setSubject(Object2D subject) {
    if(subject != this.subject) {
      this.subject = subject;
      calculateAnchors();
    }
  }

  public static OnSurfacePositioner getPositioner() {
    return positioner;
  }

  /**
   * Built once, on the first click on an anchor. Later clicks reuse it and only reset the text
   * field.
   */
  private void createAnchorWindow () {
    anchorWindow = new Window("", AssetsTextures.getInstance().getSkin());

    anchorWindow.setSize(200f, 150f);
    tf = new TextField("", AssetsTextures.getInstance().getSkin());
    // Only digits can be typed, so decimals and negative numbers cannot be entered.
    tf.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());

    if(selectedAnchor != null) {
      String value = String.valueOf(Math.round(selectedValue*0.1f));
      tf.setText(value);
    }
    TextButton tb = new TextButton("OK", AssetsTextures.getInstance().getSkin());
    tb.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        try {
          String value = tf.getText();
          // An empty field makes Float.valueOf throw, which is caught and printed, and the object
          // is not moved.
          moveSubject(Float.valueOf(value)*0.001f);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          anchorWindow.setVisible(false);
          tf.setText("");
          anchorWindow.remove();
          waitUserInput = false;
        }
      }});
    Table content = new Table();
    content.add(tf);
    content.row();
    content.add(tb);
    anchorWindow.add(content);
    anchorWindow.setVisible(true);
    getStage().addActor(anchorWindow);
  }


  public SurfaceController getController() {
    return controller;
  }

  public void setController(SurfaceController controller) {
    this.controller = controller;
  }
}
