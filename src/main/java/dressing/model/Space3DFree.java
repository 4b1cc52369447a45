package dressing.model;

import dressing.model.stock.ModelAccessoire;
import dressing.model.stock.ModelQuincaillerie;

import java.util.ArrayList;
import java.util.List;

/**
 * A free space: a design placed on its own, with its counted accessories and hardware.
 */
public class Space3DFree extends Space3D {

	protected final List<ModelAccessoire> accessoires = new ArrayList<>();
	protected final List<ModelQuincaillerie> quincailleries = new ArrayList<>();

	public List<ModelAccessoire> getAccessoires() {
		return accessoires;
	}

	public List<ModelQuincaillerie> getQuincailleries() {
		return quincailleries;
	}
}
