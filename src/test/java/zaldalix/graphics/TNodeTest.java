/*
 * Checks that iterating a TNode walks its tree in pre-order.
 */
package zaldalix.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TNodeTest {

	@Test
	void iteratesRootThenDescendantsDepthFirst() {
		TNode root = new TNode("root");
		TNode group = new TNode("group");
		group.getChildren().add(new TNode("part1"));
		group.getChildren().add(new TNode("part2"));
		root.getChildren().add(group);
		root.getChildren().add(new TNode("part3"));

		List<String> names = new ArrayList<>();
		// The expected order is the node first, then each child's whole subtree in insertion
		// order, so part1 and part2 come before part3.
		for (TNode node : root)
			names.add(node.getNameNode());
		assertEquals(List.of("root", "group", "part1", "part2", "part3"), names);
	}
}
