package melrorio.fabs3d;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import dressing.ui.parts.SceneWindow;
import melrorio.Commun.Tools3D;
import melrorio.object3d.DeepPolyBuilder;
import melrorio.object3d.SweptVolume;
import melrorio.shaders.PbrMaterial;

class MeshBuildersTest {

	/** Position, normal and texture coordinates (if any) of every vertex, and the triangles by vertex index. */
	private static List<Vector3[]> vertices(Model model, List<int[]> triangles) {
		List<Vector3[]> vertices = new ArrayList<>();
		for (Mesh mesh : model.meshes) {
			int stride = mesh.getVertexSize() / 4, base = vertices.size();
			int normal = mesh.getVertexAttribute(Usage.Normal).offset / 4;
			VertexAttribute uv = mesh.getVertexAttribute(Usage.TextureCoordinates);
			float[] values = mesh.getVertices(new float[mesh.getNumVertices() * stride]);
			for (int o = 0; o < values.length; o += stride)
				vertices.add(new Vector3[] { new Vector3(values[o], values[o + 1], values[o + 2]),
						new Vector3(values[o + normal], values[o + normal + 1], values[o + normal + 2]),
						uv == null ? null : new Vector3(values[o + uv.offset / 4], values[o + uv.offset / 4 + 1], 0) });
			short[] indices = new short[mesh.getNumIndices()];
			mesh.getIndices(indices);
			for (int i = 0; i < indices.length; i += 3)
				triangles.add(new int[] { base + indices[i], base + indices[i + 1], base + indices[i + 2] });
		}
		return vertices;
	}

	private static ArrayList<Vector2> square(float half) {
		return new ArrayList<>(List.of(new Vector2(-half, -half), new Vector2(half, -half), new Vector2(half, half),
				new Vector2(-half, half)));
	}

	@Test
	void slabsTubesAndSweepsAreBuiltAroundTheirOutlinesAndPaths() {
		Shell shell = SceneWindow.open();
		try {
			PbrMaterial material = new PbrMaterial("test");
			// a 1 m square with a 0.5 m hole, 2 cm thick: its front face covers 0.75 m²
			ModelBuilder builder = new ModelBuilder();
			builder.begin();
			new DeepPolyBuilder().buildAnnularPoly("slab", square(0.5f), square(0.25f), new Vector3(0.5f, 0.5f, 0.01f),
					new Matrix4(), material, builder);
			List<int[]> triangles = new ArrayList<>();
			List<Vector3[]> slab = vertices(builder.end(), triangles);
			float front = 0;
			for (int[] t : triangles) {
				Vector3 a = slab.get(t[0])[0], b = slab.get(t[1])[0], c = slab.get(t[2])[0];
				Vector3 cross = b.cpy().sub(a).crs(c.cpy().sub(a));
				if (a.z > 0.009f && b.z > 0.009f && c.z > 0.009f && cross.z > 0)
					front += cross.len() / 2;
			}
			assertEquals(0.75f, front, 1e-4);

			// a square section swept along three perpendicular segments: each ring lies across its
			// incoming segment, so the ring at (1, 0, 1) lies in the plane x = 1
			SweptVolume sweep = new SweptVolume(square(0.05f),
					List.of(new Vector3(), new Vector3(0, 0, 1), new Vector3(1, 0, 1), new Vector3(1, 1, 1)));
			sweep.setMaterial(material);
			Model swept = sweep.buildModel();
			for (Vector3[] vertex : vertices(swept, new ArrayList<>()))
				if (vertex[0].dst(1, 0, 1) < 0.08f)
					assertEquals(1f, vertex[0].x, 1e-4, vertex[0].toString());
			// swept straight along x: its sides face away from the path, and the texture
			// coordinates keep the lengths of each face, whichever way it is turned
			sweep.setSweepingPAth(List.of(new Vector3(), new Vector3(1, 0, 0)));
			List<int[]> faces = new ArrayList<>();
			List<Vector3[]> straight = vertices(sweep.buildModel(), faces);
			for (int[] t : faces)
				for (int k = 0; k < 3; k++) {
					Vector3[] p = straight.get(t[k]), q = straight.get(t[(k + 1) % 3]);
					assertTrue(p[1].dot(0, p[0].y, p[0].z) >= 0, p[0].toString());
					assertEquals(p[0].dst(q[0]), p[2].dst(q[2]), 1e-4);
				}
			// the gizmos: a box over the bounds, three arrows
			BoundingBox box = Tools3D.getBoundingBox(new ModelInstance(swept)).calculateBoundingBox(new BoundingBox());
			assertEquals(swept.calculateBoundingBox(new BoundingBox()).toString(), box.toString());
			assertEquals(3, Tools3D.createCoordinateSystem().nodes.first().parts.size);

			// a handle bent into a U: round all along, its normals facing out
			BezierCurve curve = new BezierCurve(20, new Vector3(), new Vector3(0, 0, 0.05f), new Vector3(0.128f, 0, 0.05f),
					new Vector3(0.128f, 0, 0));
			curve.build();
			curve.radius = 0.006f;
			curve.buildRings();
			curve.createModel();
			assertEquals(21, curve.getRingsList().size());
			for (int i = 0; i < curve.getRingsList().size(); i++)
				for (Vector3 point : curve.getRingsList().get(i))
					assertEquals(0.006f, point.dst(curve.getVertices().get(i)), 1e-4);
			for (Vector3[] vertex : vertices(curve.getModel(), new ArrayList<>())) {
				Vector3 axis = curve.getVertices().stream().min((p, q) -> Float.compare(p.dst(vertex[0]), q.dst(vertex[0])))
						.get();
				assertTrue(vertex[1].dot(vertex[0].cpy().sub(axis)) > 0);
			}
		} finally {
			shell.dispose();
		}
	}
}
