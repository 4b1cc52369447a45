package dressing.cam.model;

import dressing.model.Usinage;

/**
 * The machine operation of one machining.
 */
public class Operation {

	private final Usinage usinage;

	public Operation(Usinage usinage) {
		this.usinage = usinage;
	}
}
