package zaldalix.graphics;

import melrorio.shaders.PbrMaterial;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Library independent mesh tree. A node without simplices groups its children (an OBJ object); a
 * node with simplices is a mesh part with its material. Iterating gives the node itself, then all
 * its descendants depth first.
 */
public class TNode implements Iterable<TNode> {
	private String nameNode;
	private List<TNode> children = new ArrayList<>();
	private List<Simplex3D> simplices;
	private PbrMaterial material;

	public TNode(String nameNode) {
		this.nameNode = nameNode;
	}

	@Override
	public Iterator<TNode> iterator() {
		return new TNodeIterator(this);
	}

	public String getNameNode() {
		return nameNode;
	}

	public List<TNode> getChildren() {
		return children;
	}

	/** null for a grouping node. */
	public List<Simplex3D> getSimplices() {
		return simplices;
	}

	public void setSimplices(List<Simplex3D> simplices) {
		this.simplices = simplices;
	}

	/** The part's material, or null. */
	public PbrMaterial getMaterial() {
		return material;
	}

	public void setMaterial(PbrMaterial material) {
		this.material = material;
	}
}
