package soltatro.solids;

import org.jogamp.vecmath.Color3f;

/**
 * A solid of a constructive solid geometry tree, with a name and its colours (at least one).
 */
public abstract class CSGSolid {

	protected String name;
	protected Color3f[] colors = { new Color3f(0.8f, 0.8f, 0.8f) };
}
