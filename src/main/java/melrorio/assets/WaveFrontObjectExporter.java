package melrorio.assets;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class WaveFrontObjectExporter {

    Model model;
    Matrix4 transfrom;
    ArrayList<NodePart> nodeParts;
    ArrayList<Mesh> meshs;
    ArrayList<MeshPart> meshParts;



    /**
     * Rebuilds nodeParts from every root node on each call, and writes directory/objectName.obj
     * with its material library and maps. model must be set beforehand.
     */
    public void exportModel(String directory,String objectName){
        nodeParts = new ArrayList<NodePart>();
        for (Node node:model.nodes) {
             // collects the parts of this node and its children into nodeParts
            fetchNodeParts(node,nodeParts);
        }
        new ModelExporter().exportModel(model, directory, objectName, "maps");

    }

    /**
     * Depth-first: parts of a node's children are added before the node's own parts.
     */
    private void fetchNodeParts(Node node,ArrayList<NodePart> listOfParts){
        for(Node childNode : node.getChildren()) fetchNodeParts(childNode,listOfParts);
        for (NodePart part: node.parts) listOfParts.add(part);
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public Matrix4 getTransfrom() {
        return transfrom;
    }

    public void setTransfrom(Matrix4 transfrom) {
        this.transfrom = transfrom;
    }
}
