/*
 * Contract for splitting an owner piece into cached, clearable parts.
 */
package dressing.model;

import java.util.List;

public interface PieceSplitManager {
	
	Piece2D getOwner();
	void clearParts();
	List<Piece2D> getParts();
}
