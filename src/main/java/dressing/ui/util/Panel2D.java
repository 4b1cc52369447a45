package dressing.ui.util;

import dressing.cam.model.Util;
import dressing.model.Piece2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Class responsable de la creation de l'object qui represente une panel 2d
 * 
 */
class Panel2D extends JPanel {
  // l'objet piece2D
  Piece2D creator;

  private static final long serialVersionUID = 975932175763551374L;

  private float height; // la hauter de la pannel
  private float width; // la large de la pannel
  private float scale; // le coefficient entre la piece et la hauteur de la fenester

  private int startX; // le premier point de la pannel en x
  private int startY; // le premier point de la pannel en y

  private int wafterSacale; // la width after sacale
  private int hafterSacale; // la hieght after sacale
  private int areaWidth;
  private int areaHeight;



  // la foction racine de la classe Panel2D responsable d'intilisation de tout les variable
  public Panel2D(Piece2D creator) {

    this.setBackground(Color.WHITE);
    this.creator = creator;
    redifine();

  }

  /**
   * Recomputes the layout from the current panel size. paint calls it on every repaint, so resizes
   * are picked up without any extra call.
   */
  public void redifine() // la fonction de redefinition des variables et l'actualisation de la fenetre
  {
    areaWidth = (int) this.getSize().getWidth();
    areaHeight = (int) this.getSize().getHeight();
    height = (float) Util.getPieceH(creator, creator.getPrimaryPrespective());
    width = (float) Util.getPieceL(creator, creator.getPrimaryPrespective());
    // Fits the larger piece side into the smaller panel side minus 100 px, leaving 50 px of margin
    // on each side of that axis. Example: a 600x400 panel and a 2000x1000 piece give scale
    // 300/2000 = 0.15.
    scale = (Math.min(areaWidth, areaHeight) - 100) / Math.max(height, width);
    // Centres the scaled piece. With the example above, 300x150 px is drawn at startX 150 and
    // startY 125.
    startX = (areaWidth - (int) (width * scale)) / 2;
    startY = (areaHeight - (int) (height * scale)) / 2;
    wafterSacale = (int) (width * scale);
    hafterSacale = (int) (height * scale);
  }

  @Override
  public void paint(Graphics g) {
    super.paint(g);// on appelle le rendue automatique swing pour la purification de contenu precedente
    Graphics2D g2d = (Graphics2D) g;
    g2d.getTransform();
    // default color black
    g.setColor(Color.BLACK);

    // creation des Stroke
    //  Cette Stroke est une ligne epaisse pour l'afichage et le construction de chaine de caractere
    BasicStroke strongstrk = new BasicStroke(70);

    //Cette Stroke est une ligne fine pour le cadriage .... autre
    BasicStroke finestrk = new BasicStroke(3);
    // Values computed in the constructor come from a zero size. They are always recomputed here
    // before anything is drawn.
    if (creator != null) { // si on a l'objet Creator chant
      redifine();// tout les variable on va les effacent et ce redifinent 
      g2d.setStroke(strongstrk); // open this strock

      // creation de rectangle de bound pour afiche le text da les chants impossible ala mettre automatique
      Rectangle2D string_Bounds = g2d.getFontMetrics().getStringBounds("" + (int) Math.max(height, width), g2d);
      double stringHeight = string_Bounds.getHeight(); //la hieght
      double stringWidth = string_Bounds.getWidth();//la width

      //(int) (startY - stringHeight) la place de on veut d'avant
      // moin de 10 pour on comme couper les chians et la piece
      g2d.drawString("" + (int) width, areaWidth / 2, (int) (startY - stringHeight - 10));//chant haut
      // The height label sits 30 px left of the piece, past its own width.
      g2d.drawString("" + (int) height, (int) (startX - stringWidth - 30), areaHeight / 2); //chant gauch
      // close this strock
      g2d.setStroke(finestrk);
      g.setColor(Color.BLACK);
      g2d.drawRect(startX, startY, wafterSacale, hafterSacale); // afiche la pannel
      g.setColor(Color.BLUE);
      // affiche les chants existants de la piece
      if (creator.getMechanicDesignElementDefinition().getChants().isLeftExist()) {
        g2d.drawLine(startX - 10, startY + hafterSacale / 2 - 20, startX + 10, startY + hafterSacale / 2 + 20);
        g2d.drawLine(startX - 10, startY + hafterSacale / 2 - 10, startX + 10, startY + hafterSacale / 2 + 30);
      }
      if (creator.getMechanicDesignElementDefinition().getChants().isRightExist()) {
        g2d.drawLine(startX + wafterSacale - 10, startY + hafterSacale / 2 - 20, startX + wafterSacale + 10,
            startY + hafterSacale / 2 + 20);
        g2d.drawLine(startX + wafterSacale - 10, startY + hafterSacale / 2 - 10, startX + wafterSacale + 10,
            startY + hafterSacale / 2 + 30);
      }
      if (creator.getMechanicDesignElementDefinition().getChants().isTopExist()) {
        g2d.drawLine(startX + wafterSacale / 2 + 20, startY - 20, startX + wafterSacale / 2 - 20, startY + 20);
        g2d.drawLine(startX + wafterSacale / 2 + 30, startY - 20, startX + wafterSacale / 2 - 10, startY + 20);
      }
      if (creator.getMechanicDesignElementDefinition().getChants().isBottomExist()) {
        g2d.drawLine(startX + wafterSacale / 2 + 20, startY + hafterSacale - 20, startX + wafterSacale / 2 - 20,
            startY + hafterSacale + 20);
        g2d.drawLine(startX + wafterSacale / 2 + 30, startY + hafterSacale - 20, startX + wafterSacale / 2 - 10,
            startY + hafterSacale + 20);
      }
    }
  }
}
