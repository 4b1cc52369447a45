/*
 * Turns libGDX models into OBJ text: each part of a node that draws triangles becomes a TNode of
 * Simplex3D triangles in model space, the tree goes to MeshIndexer, and then the material library
 * is rewritten. The materials list lives across calls, so every export adds to one shared library
 * until clearRessources empties it.
 */
package melrorio.assets;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import melrorio.shaders.PbrMaterial;

import zaldalix.graphics.MeshIndexer;
import zaldalix.graphics.Simplex3D;
import zaldalix.graphics.TNode;
import zaldalix.graphics.Vertex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Writes libGDX models as Wavefront OBJ files. The models of one export share the material
 * library model.mtl of their folder (the name MeshIndexer gives every OBJ), and the albedo images
 * are copied into its maps folder. The meshes are read from their memory copy, so an export may
 * run off the libGDX thread.
 */
public class ModelExporter {
	/**
	 * Materials met since the last clearRessources, in first-seen order, with duplicates by equals
	 * left out.
	 */
	private final ArrayList<PbrMaterial> materials = new ArrayList<>();

	/**
	 * Writes folder/name.obj, the triangles of every node of the model in the model's frame, and
	 * rewrites folder/model.mtl with the materials exported so far.
	 */
	public void exportModel(Model model, String folder, String name, String mapsFolder) {
		// Fills every node's globalTransform from its parents; triangles reads globalTransform, so
		// skipping this would place corners with whatever matrices were there before.
		model.calculateTransforms();
		TNode root = new TNode(name);
		for (Node node : model.nodes)
			addNode(node, root);
		try {
			// The maps folder must exist before Files.copy writes into it; any IOException is
			// printed and ends the export, so a failed OBJ write also skips the library.
			new File(folder, mapsFolder).mkdirs();
			Files.writeString(new File(folder, name + ".obj").toPath(), new MeshIndexer().index(root, materials));
			writeMaterials(folder, mapsFolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void clearRessources() {
		materials.clear();
	}

	private void addNode(Node node, TNode parent) {
		for (NodePart part : node.parts) {
			// Only triangle lists are read, since triangles groups every three indices into one
			// face; lines, points, strips and fans are skipped.
			if (part.meshPart.primitiveType != GL20.GL_TRIANGLES)
				continue;
			// A node "door left" with part "p1" gives door_left_p1, so the name stays one token.
			TNode partNode = new TNode((node.id + " " + part.meshPart.id).replace(' ', '_'));
			partNode.setSimplices(triangles(part.meshPart, node.globalTransform));
			if (part.material instanceof PbrMaterial) {
				PbrMaterial material = (PbrMaterial) part.material;
				partNode.setMaterial(material);
				if (!materials.contains(material))
					materials.add(material);
			}
			parent.getChildren().add(partNode);
		}
		// Children go under the same parent, not under partNode, so every part lands directly
		// under root; positions stay right because globalTransform already holds the parents.
		for (Node child : node.getChildren())
			addNode(child, parent);
	}

	private static List<Simplex3D> triangles(MeshPart meshPart, Matrix4 transform) {
		Mesh mesh = meshPart.mesh;
		// Floats per vertex, as getVertexSize counts bytes: position, normal and UV take 32 bytes,
		// a stride of 8.
		int stride = mesh.getVertexSize() / 4;
		float[] vertices = new float[mesh.getNumVertices() * stride];
		mesh.getVertices(vertices);
		short[] indices = new short[mesh.getNumIndices()];
		mesh.getIndices(indices);
		// The inverse transpose keeps normals perpendicular under non-uniform scale; they are
		// normalised afterwards because scaling changes their length.
		Matrix3 normalTransform = new Matrix3().set(transform).inv().transpose();
		VertexAttribute position = mesh.getVertexAttribute(Usage.Position);
		VertexAttribute normal = mesh.getVertexAttribute(Usage.Normal);
		VertexAttribute uv = mesh.getVertexAttribute(Usage.TextureCoordinates);
		List<Simplex3D> triangles = new ArrayList<>();
		Vertex[] corners = new Vertex[3];
		for (int i = 0; i < meshPart.size; i++) {
			// Indices are read unsigned, so a stored -1 gives 65535; without indices the vertices
			// are taken in order from the part's offset.
			int index = indices.length > 0 ? indices[meshPart.offset + i] & 0xFFFF : meshPart.offset + i;
			int o = index * stride;
			// A missing normal or UV gives a zero vector instead of failing.
			corners[i % 3] = new Vertex(read3(vertices, o, position).mul(transform),
					normal == null ? new Vector3() : read3(vertices, o, normal).mul(normalTransform).nor(),
					uv == null ? new Vector2() : new Vector2(vertices[o + uv.offset / 4], vertices[o + uv.offset / 4 + 1]));
			// Every third corner closes a triangle; each slot gets a new Vertex, so earlier
			// triangles keep their own, and a trailing one or two corners are dropped.
			if (i % 3 == 2)
				triangles.add(new Simplex3D(corners[0], corners[1], corners[2]));
		}
		return triangles;
	}

	private static Vector3 read3(float[] vertices, int vertex, VertexAttribute attribute) {
		int o = vertex + attribute.offset / 4;
		return new Vector3(vertices[o], vertices[o + 1], vertices[o + 2]);
	}

	private void writeMaterials(String folder, String mapsFolder) throws IOException {
		StringBuilder library = new StringBuilder();
		for (PbrMaterial material : materials) {
			library.append("newmtl ").append(material.getName().trim()).append('\n');
			// Locale.ROOT keeps a dot as the decimal separator, so 0.5 prints as 0.500000 and
			// never 0,500000.
			library.append(String.format(Locale.ROOT, "Kd %f %f %f\nd %f\n", material.getAlbedo().r,
					material.getAlbedo().g, material.getAlbedo().b, material.getOpacity()));
			// Only an existing albedo file is copied, over any file of that name, and referenced
			// by a path relative to the library; otherwise only the colour is written.
			if (material.getAlbedoPath() != null && new File(material.getAlbedoPath()).isFile()) {
				File image = new File(material.getAlbedoPath());
				Files.copy(image.toPath(), new File(new File(folder, mapsFolder), image.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
				library.append("map_Kd ").append(mapsFolder).append('/').append(image.getName()).append('\n');
			}
			library.append('\n');
		}
		// Rebuilt from the whole list, so it also keeps the materials of earlier models.
		Files.writeString(new File(folder, "model.mtl").toPath(), library.toString());
	}
}
