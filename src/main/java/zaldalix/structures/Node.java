/*
 * Tree node contract that exposes a parent and a list of children, and can be iterated as Nodes.
 */
package zaldalix.structures;

import java.util.ArrayList;

public interface Node extends Iterable<Node>{

    public Node getParent();
    public ArrayList<? extends Node> getChildren();

}
