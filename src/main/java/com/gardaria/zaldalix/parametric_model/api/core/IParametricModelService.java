package com.gardaria.zaldalix.parametric_model.api.core;

import java.util.List;
import java.util.Optional;

/**
 * The catalogue of parametric facade models, an OSGi service.
 */
public interface IParametricModelService {

	List<ParametricModel> getAll();

	Optional<ParametricModel> findModelById(String id);
}
