package dressing.model;

/**
 * Display offset (V) and rotation (R) of a solid, for instance a door swung open.
 */
public interface TransformManager<V, R> {

	V getDeviate();

	void openFacade(boolean open);
}
