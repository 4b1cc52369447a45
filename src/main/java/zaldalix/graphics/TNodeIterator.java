/*
 * Iterates over a TNode and all its descendants by flattening them into a list at construction,
 * root first, then each child followed by its own subtree. hasNext and next walk that list with
 * the index i, so tree changes after construction are not seen.
 */
package zaldalix.graphics;

import java.util.ArrayList;
import java.util.Iterator;

public class TNodeIterator implements Iterator<TNode>{
	
	
	private final TNode iterable;
	ArrayList<TNode> listTNode = new ArrayList<>();
	int i;
	public TNodeIterator(TNode iterable) {
		this.iterable = iterable;
		this.traverse();
	}

	@Override
	public boolean hasNext() {
		if(listTNode.isEmpty() || i >= listTNode.size()) return false;
		return true;
	}

	@Override
	public TNode next() {

		// No bounds check here; calling next after hasNext returns false makes ArrayList.get
		// throw.
		return listTNode.get(i++);
	}
	
	
	
	// Depth-first collection of all descendants of the given node.
	public void collectDescendants(TNode parent) {
	    // Each child is added before its children, so a root R with children A (holding B) and C
	    // yields R, A, B, C.
	    for (TNode child : parent.getChildren()) {
	        listTNode.add(child);
	        collectDescendants(child);
	    }
	}
	
	
	public void traverse() {
		listTNode.add(iterable);
		collectDescendants(iterable);
	}



}
