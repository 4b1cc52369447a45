package melrorio.object3d;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder.VertexInfo;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import melrorio.shaders.PbrMaterial;

/**
 * Adds indexed quads to an open ModelBuilder, as a node of their own: four indices per quad, each
 * quad two triangles facing the side its corners turn counter-clockwise to.
 */
public class IndexedMeshBuilder {

	/**
	 * The texture coordinates spread the size (x, y) over the texture once, centred on the origin.
	 */
	public void buildQuads(String partName, Vector3[] vertices, short[] indices, Vector3 size, Matrix4 transform,
			PbrMaterial mtl, ModelBuilder modelBuilder) {
		if (!mtl.isReady())
			mtl.prepare();
		Node node = modelBuilder.node();
		node.id = partName;
		MeshPartBuilder partBuilder = modelBuilder.part(partName, GL20.GL_TRIANGLES, VertexAttributes.Usage.Position
				| VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates, mtl);
		Matrix3 normalTransform = new Matrix3().set(transform).inv().transpose();
		for (int i = 0; i + 3 < indices.length; i += 4) {
			Vector3[] corners = { vertices[indices[i]], vertices[indices[i + 1]], vertices[indices[i + 2]],
					vertices[indices[i + 3]] };
			Vector3 normal = corners[1].cpy().sub(corners[0]).crs(corners[3].cpy().sub(corners[0])).mul(normalTransform)
					.nor();
			VertexInfo[] infos = new VertexInfo[4];
			for (int k = 0; k < 4; k++) {
				infos[k] = new VertexInfo().setPos(corners[k].cpy().mul(transform)).setNor(normal)
						.setUV(corners[k].x / size.x + 0.5f, corners[k].y / size.y + 0.5f);
			}
			partBuilder.rect(infos[0], infos[1], infos[2], infos[3]);
		}
	}
}
