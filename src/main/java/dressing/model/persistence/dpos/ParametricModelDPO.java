package dressing.model.persistence.dpos;

import com.gardaria.zaldalix.parametric_model.api.core.ParametricModel;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModelService;

import java.util.LinkedHashMap;

/**
 * Persisted form of the model chosen for a facade: the id of the catalogue model and the values of
 * its parameters. get() gives a copy of the catalogue model with those values, or null when the
 * catalogue no longer has it.
 */
public class ParametricModelDPO implements DPO<ParametricModel> {

	private static final long serialVersionUID = 1L;

	private String id;
	private LinkedHashMap<String, Float> parameters;

	public ParametricModelDPO() {
	}

	@Override
	public DPO<ParametricModel> from(ParametricModel element) {
		ParametricModelDPO dpo = new ParametricModelDPO();
		dpo.id = element.getId();
		dpo.parameters = element.getParameters();
		return dpo;
	}

	@Override
	public ParametricModel get() {
		return new ParametricModelService().findModelById(id).map(model -> {
			ParametricModel copy = model.cpy();
			if (parameters != null)
				copy.getParameters().putAll(parameters);
			return copy;
		}).orElse(null);
	}
}
