/*
 * Creates Animation objects that move or turn the target Camera over a given duration. setTarget
 * must be called before moveTo, turnTo or getTransformable. Each animation takes its starting
 * state at creation, and each act(delta) advances the camera, returning the animation while it
 * runs and null once it finishes. align turns a given camera at once, with no animation. A single
 * shared instance is created lazily or injected through setInstance.
 */
package melrorio.animation;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.MathUtilities;

import melrorio.object3d.Animation;

import java.util.HashMap;

public class CameraAnimator implements IAnimator<Camera>{

    private Camera camera;
    
    private static CameraAnimator instance;
    
    public static void setInstance(CameraAnimator instance) {
        CameraAnimator.instance = instance;
    }

    @Override
    public Animation moveTo(Vector3 destination, float duration) {
        // The start is the camera position when moveTo is called, not when the animation first
        // acts. A duration of 0 gives infinite velocity components.
        final Vector3 translation = destination.cpy().sub(this.camera.position);
        final Vector3 velocity = translation.cpy().scl(1 / duration);  
        HashMap<String, Object> env = new HashMap<>();
        env.put("animation_duration", duration);
        env.put("destination", destination);
        env.put("velocity", velocity);
        final Animation animation = new Animation(env, null){
            @Override
            public Animation act(float delta) {
                setPlaying(true);
                Vector3 cameraDestination = (Vector3) getContext().get("destination");
                Vector3 cameraVelocity = (Vector3) getContext().get("velocity");

                // Moves while the destination still lies ahead along the velocity. For a move from
                // 0 to 10 on x at velocity 5, a step of 0.5 from x=9 passes 9 and lands on 11.5.
                // On the next act the dot product is negative, so the camera snaps back to 10. A
                // zero translation gives a dot product of 0, which snaps at once.
                if(cameraDestination.cpy().sub(camera.position).dot(cameraVelocity) > 0){
                    camera.position.add(velocity.cpy().scl(delta));
                }
                else{
                    camera.position.set(cameraDestination);
                    setPlaying(false);
                    return null;
                }
                
                return this;
            }
        };
        return animation;
    }

    @Override
    public Animation turnTo(Quaternion orientation, float duration) {
        Vector3 up = this.camera.up.cpy().nor();
        Vector3 dir = this.camera.direction.cpy().nor();
        Vector3 left = this.camera.up.cpy().crs(this.camera.direction);
        final Quaternion currentOrientation = new Quaternion().setFromAxes(left.x, left.y, left.z, up.x, up.y, up.z, dir.x, dir.y, dir.z).nor();
        
        // mulLeft puts the conjugate on the left, so delta is the rotation conj(current)·target
        // taken from the camera's current basis.
        final Quaternion delta = orientation.cpy().mulLeft(currentOrientation.cpy().conjugate());
        final Vector3 rotationAxis = new Vector3();
        // getAxisAngle returns an angle in degrees from 0 to 360, along with a unit axis.
        float angle = delta.getAxisAngle(rotationAxis);
        
        // A turn below half a degree returns null instead of an animation, so callers must allow
        // for null.
        if(Math.abs(angle) < 0.5f)
            return null;
        
        // Wraps the angle to the shorter direction. For example, 270 becomes -90, and the angular
        // velocity keeps that sign.
        if(angle > 180)
            angle -= 360;        
        
        HashMap<String, Object> env = new HashMap<>();
        env.put("animation_duration", duration);
        env.put("angle", angle);
        env.put("destination", orientation);
        env.put("angular_velocity", angle / duration);
        env.put("rotation_axis", rotationAxis.nor());
        // Progress lives in the context map and is rewritten by each act call.
        env.put("traveled", 0f);
        
        final Animation animation = new Animation(env, null){
            @Override
            public Animation act(float delta) {                
                setPlaying(true);
                Quaternion finalOrientation = (Quaternion) getContext().get("destination");                
                float angularVelocity = (float) getContext().get("angular_velocity");
                Vector3 rotationAxis = (Vector3) getContext().get("rotation_axis");
                float totalDst = (float) getContext().get("angle");
                float step = angularVelocity * delta;
                float traveled = (float) getContext().get("traveled");                
                // The product stays positive only when the step does not reach or pass the total.
                // With a total of 90, a velocity of 45 and a delta of 1, the first call turns 45.
                // The second call gives 45·0 = 0, so it turns the remaining -45 in the else
                // branch.
                if((totalDst - traveled)*(totalDst - (traveled + step)) > 0){
                    // The angle is negated here, as in the final step below, so every part of the
                    // turn uses the same sign.
                    camera.rotate(rotationAxis, -step);
                    camera.update();
                    getContext().put("traveled", traveled+step);
                }
                else{
                    // The last step turns by what is left, so the camera ends on the total angle.
                    camera.rotate(rotationAxis, traveled - totalDst);
                    camera.update();
                    setPlaying(false);
                    return null;
                }
                return this;
            }
        };
        return animation;
    }

    /**
     * A lazily created instance has no camera until setTarget is called.
     */
    public static CameraAnimator getInstance() {
        if(instance == null)
            instance = new CameraAnimator();
        return instance;
    }
    
    @Override
    public Camera getTransformable() {
        return camera;
    }

    @Override
    public void setTarget(Camera transformable) {
        this.camera = transformable;
    }
    
    @Override
    public void align(Camera camera, Quaternion q) {
        // Uses the same left, up and direction basis as turnTo, but builds it with MathUtilities.
        Vector3 up = camera.up.cpy().nor();
        Vector3 dir = camera.direction.cpy().nor();
        Vector3 left = up.cpy().crs(dir);
        
        final Quaternion currentOrientation = MathUtilities.getQuaterionFromBasis(left, up, dir);
        
        // mulLeft changes q in place, so the caller's quaternion ends up holding this delta.
        final Quaternion delta = q.mulLeft(currentOrientation.cpy().conjugate());
        
        camera.rotate(delta);
        camera.update();
    }
}
