package zaldalix.graphics;

import com.badlogic.gdx.graphics.g3d.Material;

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
	private Material material;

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

	/** The part's material, as the material class the caller expects (e.g. PbrMaterial). */
	@SuppressWarnings("unchecked")
	public <M extends Material> M getMaterial() {
		return (M) material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}
}
