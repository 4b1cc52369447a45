package com.gardaria.zaldalix.parametric_model.model;

import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;

import zaldalix.graphics.Vertex;

/**
 * The base interface is representing all supported primitive geometries.
*/
public interface Primitive {
    /**
     * Returns library independent vertices of the primitive.
     *
     * @return array of vertices.
     */
    Vertex[] toVertices();

    /**
     * Builds the current primitive with the given LibGDX mesh part builder.
     *
     */
    void build(MeshPartBuilder meshBuilder);
}
