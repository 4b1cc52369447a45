package melrorio.animation;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import melrorio.object3d.Animation;

/**
 * Moves and turns one target over time; the animations it returns are acted frame by frame.
 */
public interface IAnimator<T> {

	Animation moveTo(Vector3 destination, float duration);

	Animation turnTo(Quaternion orientation, float duration);

	T getTransformable();

	void setTarget(T target);

	/** Turns the target to the orientation at once. */
	void align(T target, Quaternion q);
}
