/*
 * Extends CustomMouseTranslate to follow a whole drag. A press reads the current translation from
 * currXform and zeroes the running deltas, deltaChanged adds each step's dx and dy, and a release
 * reads the translation again. If it moved, updatePiece receives the summed deltas and the new
 * translation becomes the reference. If it did not move but deltas piled up, updatePiece gets
 * zeros and a message is printed.
 */
package tech.dranevik.j3d;

import java.awt.Component;
import java.awt.event.MouseEvent;

import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Vector3d;

public class MousePieceTranslateBehavoiur extends CustomMouseTranslate{
    Vector3d translationvect = new Vector3d();
    /**
     * Translation X and Y read at the last press or changed release; a release compares against
     * them.
     */
    double lastx;
    double lasty;
     /**
      * Sums of deltaChanged steps since the last press.
      */
     double cumuldeltax;
     double cumuldeltay;
public MousePieceTranslateBehavoiur(){
    super();
}
    public MousePieceTranslateBehavoiur(Component c, int flags) {
        super(c, flags);
    }

    public MousePieceTranslateBehavoiur(Component c, TransformGroup transformGroup) {
        super(c, transformGroup);
    }

    public MousePieceTranslateBehavoiur(Component c) {
        super(c);
    }

    public MousePieceTranslateBehavoiur(int flags) {
        super(flags);
    }

    public MousePieceTranslateBehavoiur(TransformGroup transformGroup) {
        super(transformGroup);
        
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
    }

    @Override
    public void processMouseEvent(MouseEvent evt) {
         // The parent handles the event first, so the transform read below comes after its
         // handling.
         super.processMouseEvent(evt);
        if(evt.getID()==MouseEvent.MOUSE_RELEASED){
            currXform.get(translationvect);
            if(translationvect.x != lastx || translationvect.y != lasty ){
                //Si on a libere la souris
                //Et que la translation a change
               
                this.updatePiece(cumuldeltax,cumuldeltay);
                int debug = 0;
                debug++;
                lastx = translationvect.x;
                lasty = translationvect.y;
            }else{
                if(cumuldeltay !=0 || cumuldeltax != 0){
                    this.updatePiece(0,0);
                    System.out.print("Anysnchronus betweeen translationa and cumulative");
                }
            }
        }
        else//Clique sur la souris
        if(evt.getID()== MouseEvent.MOUSE_PRESSED){
               //On prend la translation actuelle
            currXform.get(translationvect);
            lastx = translationvect.x;
            lasty = translationvect.y;
            cumuldeltax = 0;
            cumuldeltay = 0;
        }
    }

    @Override
    public void deltaChanged(double dx, double dy) {
      cumuldeltax += dx;
      cumuldeltay += dy;
    }
    private void updatePiece(double cumulx, double cumuly){
        if(transformGroup instanceof BoxDraw){
            BoxDraw tg = (BoxDraw)transformGroup;
        }
    }

}
