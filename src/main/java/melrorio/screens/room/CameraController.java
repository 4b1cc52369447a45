package melrorio.screens.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import dressing.events.Event;
import dressing.events.EventDriver;

import melrorio.scenes.SceneEvent;

public class CameraController implements InputProcessor {

    private final OrthographicCamera camera;
    private Vector3 mousePosition; // Camera.project/unproject() vector
    private int keyPressed = -1; // keycode for key currently pressed, -1 if none
    private boolean panning; // a pan step is posted for the next frame


    public CameraController(OrthographicCamera camera) {
        this.camera = camera;
    }

    /**
     * ZQSD keys are used for panning
     */
    private void pan() {

        panning = false;
        // Ends the repeat loop once no key is held or the key was released.
        if (keyPressed < 0 || !Gdx.input.isKeyPressed(keyPressed)) return;

        // calculate the speed of camera movement, scaled with the visible world width
        float speed = camera.unproject(new Vector3(camera.viewportWidth, 0, 0)).sub(camera.unproject(new Vector3())).len() / 100;

        if (keyPressed == Input.Keys.Z) {
            camera.position.add(0, speed, 0);
        } else if (keyPressed == Input.Keys.Q) {
            camera.position.add(-speed, 0, 0);
        } else if (keyPressed == Input.Keys.S) {
            camera.position.add(0, -speed, 0);
        } else if (keyPressed == Input.Keys.D) {
            camera.position.add(speed, 0, 0);
        } else return;

        camera.update();
        EventDriver.getDriver().deliverEvent(new Event(SceneEvent.STAGE_CAMERA_CHANGED.name(), this.camera));
        // Reposts itself for the next frame, so a held key pans continuously.
        panning = true;
        Gdx.app.postRunnable(this::pan);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Only the most recent key pans, in the loop already running if there is one.
        keyPressed = keycode;
        if (!panning) this.pan();

        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Releasing any key stops panning, even while another key is still held.
        keyPressed = -1;
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        mousePosition = camera.unproject(new Vector3(screenX, screenY, 0));
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amount) {
        // Shift+scroll is left to other input processors.
        if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) return false;
        // Only the sign counts: each notch changes zoom by 10%, e.g. 1 becomes 1.1 or 0.9.
        camera.zoom *= 1 + .1f * Math.signum(amount);
        camera.zoom = Math.min(Math.max(.1f, camera.zoom), 100); // cap camera zoom

        // shift the camera towards the mouse position, the pointer's if no move was reported yet
        if (mousePosition == null) mouseMoved(Gdx.input.getX(), Gdx.input.getY());
        Vector3 translation = mousePosition.cpy().sub(camera.position);

        // Moves 10% of the way toward the cursor; depth is left unchanged.
        camera.position.add(translation.scl(.1f, .1f, 0));
        camera.update();

        EventDriver.getDriver().deliverEvent(new Event(SceneEvent.STAGE_CAMERA_CHANGED.name(), this.camera));

        return true;
    }
}
