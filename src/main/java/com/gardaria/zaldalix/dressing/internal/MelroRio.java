/*
 * Builds a blue sphere model and a perspective camera once in create, then each frame clears the
 * screen to red and draws the sphere through a ModelBatch. The camera sits five units out on Z
 * looking at the origin; dispose releases both the batch and the sphere's model.
 */
package com.gardaria.zaldalix.dressing.internal;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;

public class MelroRio extends ApplicationAdapter{
	ModelBatch batch;
	PerspectiveCamera camera;
	ModelInstance sphere;
	@Override
	public void create() {
		// Sphere of diameter 1 on every axis with 24 divisions each way; only the Position
		// attribute is built, so vertices carry no normals or texture coordinates.
		Model model = new ModelBuilder().createSphere(1, 1, 1, 24, 24,
				new Material(ColorAttribute.createDiffuse(Color.BLUE)),
				 Usage.Position);
		sphere=new ModelInstance(model);
		// A 45-degree field of view over a 10 by 7.5 viewport, which is a 4:3 aspect ratio.
		this.camera = new PerspectiveCamera(45,10, 7.5f);
		this.camera .near = 0.1f;
		this.camera .far = 20;
		this.camera .position.set(0f,0f,5);
		 this.camera .lookAt(new Vector3());
		 // Needed after changing position and direction so the projection and view matrices
		 // reflect them before rendering.
		 this.camera .update();
		 this.batch = new ModelBatch();
	}

	@Override
	public void dispose() {
		batch.dispose();
		// The ModelInstance only references the Model, so the Model's GPU resources are freed here
		// explicitly.
		sphere.model.dispose();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void render() {
		Gdx.gl20 .glClearColor(1, 0, 0, 1);
		// The coverage buffer bit is added only when the buffer format reports coverage sampling;
		// otherwise 0 leaves the mask unchanged.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling?GL20.GL_COVERAGE_BUFFER_BIT_NV:0));

		batch.begin(this.camera);
		 batch.render(sphere);
		 batch.end();
		
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		
	}

}
