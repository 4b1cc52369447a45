/*
 * Renders a front view of a Solide3D tree in 2D onto a Graphics2D, with dimension lines. draw
 * empties the shared lists, scales and shifts the context, then drawchilds walks the tree,
 * outlining pieces and collecting spaces into spaceslist. From that list
 * generateMesureBetweenSpaces builds the X measures and then the Y ones, and organiseSpacelevels2
 * gives each a level. drawmesures then strokes each batch as ticked lines with labels. The
 * collection step must come first, and the Y pass leaves spaceslist re-sorted by X.
 */
package tech.dranevik.j3d;

import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Util;
import dressing.model.Piece2D;
import dressing.model.Point3D;
import dressing.model.Solide3D;
import dressing.model.Space3D;
import dressing.model.Space3DFree;
import dressing.model.types.PieceType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Cette classe est un simili de CAD pour les pieces du plans Dessine les pieces
 * vue de face en 2D Dessine toutes les cotes
 */
public class DressingDrawer {

    /**
     * Root of the tree to draw; its Y size also sets the vertical offset in draw.
     */
    private Solide3D solide3d;
    //Qelque melement du degin
    ArrayList<Piece2D> piecelist = new ArrayList();
    /**
     * Spaces gathered by drawchilds in depth-first order; the measure generators read it and the Y
     * pass re-sorts it in place.
     */
    ArrayList<Space3D> spaceslist = new ArrayList();

    /**
     * Horizontal and vertical measures for the current draw; each measure's level decides how far
     * from the drawing it is stroked.
     */
    ArrayList<Mesure> mesuresX = new ArrayList();
    ArrayList<Mesure> mesuresY = new ArrayList();

    public DressingDrawer(Solide3D solide3d) {
        this.solide3d = solide3d;

    }

    public void draw(Graphics2D g) {
        // Emptied on every call so that repeated repaints rebuild the measures instead of adding
        // to old ones.
        piecelist.clear();
        spaceslist.clear();
        mesuresX.clear();
        mesuresY.clear();

        // Drawing units shrink to 15% of their size, and the translate that follows works in
        // scaled units. A model point at x=0 therefore lands 0.15*800=120 pixels from the left.
        // The root's full height plus 100 units moves the origin down, so converted points, whose
        // Y is negated, fall above it, while measure lines at positive Y sit below.
        g.scale(.15, .15);
        g.translate(800, solide3d.getYSize() + 100);
        // Fills spaceslist and piecelist, so it must run before the measures are generated.
        drawchilds(g, solide3d);

        generateMesureBetweenSpaces(spaceslist, mesuresX, Mesure.MESUREX);
        drawmesures(g, mesuresX);

        generateMesureBetweenSpaces(spaceslist, mesuresY, Mesure.MESUREY);
        drawmesures(g, mesuresY);

        // Undone in reverse order: the translation was applied inside the scaled space, so it is
        // removed before the scale, which gives back the caller's transform up to rounding.
        g.translate(-800, -(solide3d.getYSize() + 100));
        g.scale(1 / .15, 1 / .15);

        int debug = 0;
        debug++;
    }

    private void drawmesures(Graphics2D g, ArrayList<Mesure> mesures) {
        // Size 40 is in the scaled space, so about 6 pixels on screen.
        g.setFont(g.getFont().deriveFont(40f));

        int levelsize = 50;
        // pour toutes les cotes
        for (Mesure m : mesures) {

            if (m.getAxe() == Mesure.MESUREX) {

                PlanUsinage perspect = PlanUsinage.FRONT;
                BasicStroke strk = new BasicStroke(3f);
                // Only the start point is projected; in both branches the far end is the start
                // plus the value truncated to int.
                Point3D p3d = m.getConvertedPoint1In2D(perspect);
                Point p = new Point((int) p3d.getX(), (int) p3d.getY());
                g.setColor(Color.BLACK);
                g.setStroke(strk);
                // The line sits at y=60+level*50 with ticks from 40 to 80 around it, and the label
                // is at 100 below, shifted right by half the value. At level 2 that gives a line
                // at y=160, ticks from 140 to 180 and the label at y=200.
                g.drawString((int) m.getValue() + "", p.x + (int) m.getValue() / 2, 100 + m.getLevel() * levelsize);
                g.drawLine(p.x, 60 + m.getLevel() * levelsize, p.x + (int) m.getValue(), 60 + m.getLevel() * levelsize);
                g.drawLine(p.x, 40 + m.getLevel() * levelsize, p.x, 80 + m.getLevel() * levelsize);
                g.drawLine(p.x + (int) m.getValue(), 40 + m.getLevel() * levelsize, p.x + (int) m.getValue(), 80 + m.getLevel() * levelsize);
            } else if (m.getAxe() == Mesure.MESUREY) {

                PlanUsinage perspect = PlanUsinage.FRONT;
                BasicStroke strk = new BasicStroke(3f);
                Point3D p3d = m.getConvertedPoint1In2D(perspect);
                Point p = new Point((int) p3d.getX(), (int) p3d.getY());

                g.setColor(Color.BLACK);
                g.setStroke(strk);
                // In the quarter-turned frame a point (a,b) lands at (-b,a), so the label sits at
                // x=-(100+level*50), left of its line, and at y=p.y-value/2, mid-span, reading
                // vertically. Rotating back keeps the lines in the normal frame.
                g.rotate(Math.PI / 2);
                g.drawString((int) m.getValue() + "", p.y - (int) m.getValue() / 2, 100 + m.getLevel() * levelsize);
                g.rotate(-Math.PI / 2);

                // Vertical line at x=-60-level*50, left of the drawing, running upward from the
                // start by the value because converted Y is negated; ticks span -40 to -80 at both
                // ends.
                g.drawLine(-60 - m.getLevel() * levelsize, p.y, -60 - m.getLevel() * levelsize, p.y - (int) m.getValue());
                g.drawLine(-40 - m.getLevel() * levelsize, p.y, -80 - m.getLevel() * levelsize, p.y);
                g.drawLine(-40 - m.getLevel() * levelsize, p.y - (int) m.getValue(), -80 - m.getLevel() * levelsize, p.y - (int) m.getValue());

            }

        }

    }

    /**
     * Depth-first walk: pieces are outlined and recorded, spaces are only recorded, and any child
     * that has children is descended into whatever its type, even a skipped piece.
     */
    private void drawchilds(Graphics2D g, Solide3D solide3d) {

        for (Solide3D sld : solide3d.getChildren()) {
            if (sld instanceof Piece2D) {
                // Pieces typed DOS_INTERIEUR are neither drawn nor added to piecelist.
                if (!((Piece2D) sld).getPiecetype().equals(PieceType.DOS_INTERIEUR)) {
                    drawpiece((Piece2D) sld, g);
                    piecelist.add((Piece2D) sld);
                }
            } else if (sld instanceof Space3D) {
                spaceslist.add((Space3D) sld);
            }
            if (sld.getChildren().size() > 0) {
                drawchilds(g, sld);
            }
        }

    }

    /**
     * Outlines the piece's front-plane rectangle; position comes from its 2D conversion and size
     * from Util, all truncated to int, so a width of 599.8 draws as 599.
     */
    private void drawpiece(Piece2D sld, Graphics2D g) {
        PlanUsinage perspect = PlanUsinage.FRONT;
        BasicStroke strk = new BasicStroke(3f);

        int dimx = (int) Util.getPieceL(sld, perspect);
        int dimy = (int) Util.getPieceH(sld, perspect);
        Point3D p3d = sld.getConvertedPointIn2D(perspect);
        Point p = new Point((int) p3d.getX(), (int) p3d.getY());
        g.setColor(Color.BLACK);
        g.setStroke(strk);
        g.drawRect(p.x, p.y, dimx, dimy);

    }

    /**
     * Generate measures between different spaces
     *
     * @param spaces
     * @param mesures
     * @param mesureaxe
     */
    private void generateMesureBetweenSpaces(List<Space3D> spaces, List<Mesure> mesures, int mesureaxe) {

        //On trie la liste d'espaces
        if (mesureaxe == Mesure.MESUREY) {
            // Only the Y pass sorts, ascending by absolute X and in place; Collections.sort is
            // stable, so spaces at equal X keep their order.
            Collections.sort(spaces, new Comparator<Space3D>() {
                public int compare(Space3D o1, Space3D o2) {
                    if (o1.getXPosABS() > o2.getXPosABS()) {
                        return 1;
                    } else if (o1.getXPosABS() < o2.getXPosABS()) {
                        return -1;
                    }
                    return 0;
                }

            });
        }

        //Cree les cotes de chaque space
        for (int i = 0; i < spaces.size(); i++) {
            // One measure per space on the chosen axis, with value as end minus start and level 0
            // until the levelling pass below.
            Space3D space = spaces.get(i);

            if (mesureaxe == Mesure.MESUREY) {
                //Calcul de l'ecart
                double ecartexterneinterneY = (space.getHauteurext() - space.getHauteurint()) / 2;
                // Free spaces measure their full outer height from their base; the others measure
                // only their inner height, shifted by half of outer minus inner. With outer 2000
                // and inner 1960 the shift is 20, so the measure runs from Y+20 to Y+1980 with
                // value 1960.
                if (space instanceof Space3DFree) {
                    Point3D p1 = new Point3D(
                            space.getXPosABS(),
                            space.getYPosABS(),
                            space.getYpos());
                    Point3D p2 = new Point3D(
                            space.getXPosABS(),
                            space.getYPosABS() + space.getHauteurext(),
                            space.getYpos());
                    Mesure m = new Mesure(p1, p2, Mesure.MESUREY, p2.getY() - p1.getY(), 0);
                    // Mesure.equals compares only value and the endpoints on this axis, so spaces
                    // with the same span at different X yield one measure.
                    if (!mesures.contains(m)) {
                        mesures.add(m);
                    }
                } else {
                    Point3D p1 = new Point3D(
                            space.getXPosABS(),
                            space.getYPosABS() + ecartexterneinterneY,
                            space.getYpos());
                    Point3D p2 = new Point3D(
                            space.getXPosABS(),
                            space.getYPosABS() + space.getHauteurint() + ecartexterneinterneY,
                            space.getYpos());
                    Mesure m = new Mesure(p1, p2, Mesure.MESUREY, p2.getY() - p1.getY(), 0);
                    if (!mesures.contains(m)) {
                        mesures.add(m);
                    }
                }
                // Shelf gaps of this space join the same list, so they are levelled together with
                // the space measures.
                generateMesuresBetweenEtagere(space, mesures);
            } else if (mesureaxe == Mesure.MESUREX) {
                //Cotes en X
                double ecartexterneinterneX = (space.getLongeurext() - space.getLongeurint()) / 2;
                // Same rule along X: free spaces give their outer length from the left edge, the
                // others their inner length shifted by half of outer minus inner.
                if (space instanceof Space3DFree) {
                    Point3D p1 = new Point3D(
                            space.getXPosABS(),
                            space.getYPosABS(),
                            space.getYpos());

                    Point3D p2 = new Point3D(
                            space.getXPosABS() + space.getLongeurext(),
                            space.getYPosABS(),
                            space.getYpos());
                    Mesure m = new Mesure(p1, p2, Mesure.MESUREX, p2.getX() - p1.getX(), 0);
                    if (!mesures.contains(m)) {
                        mesures.add(m);
                    }
                } else {
                    Point3D p1 = new Point3D(
                            space.getXPosABS() + ecartexterneinterneX,
                            space.getYPosABS(),
                            space.getYpos());
                    Point3D p2 = new Point3D(
                            space.getXPosABS() + ecartexterneinterneX + space.getLongeurint(),
                            space.getYPosABS(),
                            space.getYpos());
                    Mesure m = new Mesure(p1, p2, Mesure.MESUREX, p2.getX() - p1.getX(), 0);
                    if (!mesures.contains(m)) {
                        mesures.add(m);
                    }
                }
            }
        }

        //Les cotes de la liste sont ordonnees par niveau
        organiseSpacelevels2(mesures, mesureaxe);
    }

    /**
     * Generer les mesures de tous les etageres pour les double cote avec chaque
     * etageres et entre le package
     *
     * @param space
     * @param mesures
     */
    private void generateMesuresBetweenEtagere(Space3D space, List<Mesure> mesures) {
        // A space without children has no shelves to measure.
        if (space.getChilds().isEmpty()) {
            return;
        }
        List<Piece2D> etagres = new ArrayList<Piece2D>();
        if (etagres.isEmpty()) {
            return;
            //Si y'a pas d'etageres , inutile de faire quelque chose
        }
        // Ascending absolute Y, so neighbours in the list are adjacent shelves, which the gap
        // measures rely on.
        Collections.sort(etagres, new Comparator<Piece2D>() {
            public int compare(Piece2D o1, Piece2D o2) {
                if (o1.getYPosABS() < o2.getYPosABS()) {
                    return -1;
                }
                if (o1.getYPosABS() > o2.getYPosABS()) {
                    return 1;
                }
                return 0;
            }

        });

        //S'il y a un etagere, il faut faire le calcul ecart exterieur entre espace et etagere1 premiere etagere
        double ecartexterneinterneY = (space.getHauteurext() - space.getHauteurint()) / 2;
        // For n sorted shelves the loop yields one measure from the space's inner start to the
        // first shelf, one between each consecutive pair, and one from the last shelf to the inner
        // end. With a single shelf both end measures come from one iteration. Gaps that start at a
        // shelf begin at its Y plus the half outer-inner gap.
        for (int i = 0; i < etagres.size(); i++) {
            Piece2D piece = etagres.get(i);
            if (i == 0) {
                //Creation d'un mesure entre le haut de space et la premier etaegere
                Point3D p1 = new Point3D(space.getXPosABS(),
                        space.getYPosABS() + ecartexterneinterneY,
                        space.getZpos());
                Point3D p2 = new Point3D(space.getXPosABS(),
                        piece.getYPosABS(),
                        space.getZpos());

                Mesure m = new Mesure(p1, p2, Mesure.MESUREY, p2.getY() - p1.getY(), 0);
                if (!mesures.contains(m)) {
                    mesures.add(m);
                }
            }
            if (i == etagres.size() - 1) {
                Point3D p1 = new Point3D(space.getXPosABS(),
                        piece.getYPosABS() + ecartexterneinterneY,
                        space.getZpos());
                Point3D p2 = new Point3D(space.getXPosABS(),
                        space.getYPosABS() + space.getHauteurint() + ecartexterneinterneY,
                        space.getZpos());

                Mesure m = new Mesure(p1, p2, Mesure.MESUREY, p2.getY() - p1.getY(), 0);
                if (!mesures.contains(m)) {
                    mesures.add(m);
                }
            }
            if (i > 0) {
                Piece2D pieceavant = etagres.get(i - 1);
                Point3D p1 = new Point3D(space.getXPosABS(),
                        pieceavant.getYPosABS() + ecartexterneinterneY,
                        space.getZpos());
                Point3D p2 = new Point3D(space.getXPosABS(),
                        piece.getYPosABS(),
                        space.getZpos());

                Mesure m = new Mesure(p1, p2, Mesure.MESUREY, p2.getY() - p1.getY(), 0);
                if (!mesures.contains(m)) {
                    mesures.add(m);
                }

            }

        }
        int debug = 0;
        debug++;
    }

    /**
     * Cette methode classe et positionne les nouveaux et ancien elements dans
     * les niveaux d'affichages du dressing Pour chaque mesure on repartit les
     * elements dans la liste
     *
     * @param mesures
     * @param mesureaxe
     */
    private void organiseSpacelevels2(List<Mesure> mesures, int mesureaxe) {

        // Y measures are ordered by start X descending and X measures by start Y descending; at
        // equal position the shorter comes first. For any other axis every pair compares equal.
        Collections.sort(mesures, new Comparator<Mesure>() {
            public int compare(Mesure o1, Mesure o2) {
                if (mesureaxe == Mesure.MESUREY) {
                    if (o1.getPoint1().getX() > o2.getPoint1().getX()) {
                        return -1;
                    }
                    if (o1.getPoint1().getX() < o2.getPoint1().getX()) {
                        return 1;
                    } else {
                        if (Math.abs(o1.getValue()) > Math.abs(o2.getValue())) {
                            return 1;
                        } else if (Math.abs(o1.getValue()) < Math.abs(o2.getValue())) {
                            return -1;
                        }
                    }
                } else if (mesureaxe == Mesure.MESUREX) {
                    if (o1.getPoint1().getY() > o2.getPoint1().getY()) {
                        return -1;
                    }
                    if (o1.getPoint1().getY() < o2.getPoint1().getY()) {
                        return 1;
                    } else {
                        if (Math.abs(o1.getValue()) > Math.abs(o2.getValue())) {
                            return 1;
                        } else if (Math.abs(o1.getValue()) < Math.abs(o2.getValue())) {
                            return -1;
                        }
                    }
                }

                return 0;
            }
        });

        // extraire les elements qu'il faut deplacer 
        if (mesureaxe == Mesure.MESUREY) {
            // Levels only grow along the sorted list. A start X smaller than the previous one
            // opens a new level. At the same X, a measure moves up one level if it overlaps a
            // different earlier measure on its level. Starts at x=1000, 1000 (overlapping) and 500
            // get levels 0, 1 and 2.
            int level = 0;
            Double lastx = null;
            for (int i = 0; i < mesures.size(); i++) {
                Mesure m0 = mesures.get(i);
                m0.setLevel(level);
                if (lastx != null) {
                    if (m0.getPoint1().getX() < lastx) {
                        level++;
                        m0.setLevel(level);
                    } else if (i > 0) {
                        for (int j = 0; j < i; j++) {
                            Mesure m1 = mesures.get(j);
                            if (m1.intersect(m0) && m1.getLevel() == m0.getLevel() && m1.equals(m0) == false) {
                                level++;
                                m0.setLevel(level);
                                break;
                            }
                        }
                    }
                }
                lastx = m0.getPoint1().getX();
            }
        }
        // Same scheme keyed on start Y, so measures lower in the model take higher levels and are
        // drawn further below.
        if (mesureaxe == Mesure.MESUREX) {
            int level = 0;
            Double lasty = null;
            for (int i = 0; i < mesures.size(); i++) {
                Mesure m0 = mesures.get(i);
                m0.setLevel(level);
                if (lasty != null) {
                    if (m0.getPoint1().getY() < lasty) {
                        level++;
                        m0.setLevel(level);
                    } else if (i > 0) {
                        for (int j = 0; j < i; j++) {
                            Mesure m1 = mesures.get(j);
                            if (m1.intersect(m0) && m1.getLevel() == m0.getLevel() && m1.equals(m0) == false) {
                                level++;
                                m0.setLevel(level);
                                break;
                            }
                        }

                    }
                }
                lasty = m0.getPoint1().getY();

            }
        }

        int debug = 0;
        debug++;
    }

    /**
     * Sorts by absolute value descending. For each overlapping pair on the same level, the shorter
     * one drops one level below where it stands, starting from Mesure's default of 8. Overlapping
     * 500 and 300 on level 8 leave 300 on 7.
     */
    private void organiseSpacelevels(List<Mesure> mesures, int mesureaxe) {

        Collections.sort(mesures, new Comparator<Mesure>() {
            public int compare(Mesure o1, Mesure o2) {
                if (Math.abs(o1.getValue()) > Math.abs(o2.getValue())) {
                    return -1;
                } else if (Math.abs(o1.getValue()) < Math.abs(o2.getValue())) {
                    return 1;
                }            //Tou les memes
                return 0;
            }
        });
        int level = 0;
        //extraire les elements qu'il faut deplacer 
        if (mesures.size() >= 2) {
            for (int i = 1; i < mesures.size(); i++) {
                Mesure m0 = mesures.get(i);
                for (Mesure m1 : mesures) {
                    if (m1.intersect(m0) && m1.getLevel() == m0.getLevel() && m1.equals(m0) == false) {
                        if (Math.abs(m1.getValue()) <= Math.abs(m0.getValue())) {
                            m1.setLevel(m1.getLevel() - 1);
                        } else {
                            m0.setLevel(m0.getLevel() - 1);
                        }

                    }

                }
            }
        }
        int debug = 0;
        debug++;
    }

    //liste de pieces et la liste contiendra les possible 
    private void generateMesureBetweenPieces(List<Piece2D> pieces, List<Mesure> mesures, int mesureaxe) {
        //On trie la liste dans l'ordre du mesureaxe
        if (mesureaxe == Mesure.MESUREX) {
            // Ascending absolute X here, or absolute Y in the next branch.
            Collections.sort(pieces, new Comparator<Piece2D>() {
                public int compare(Piece2D o1, Piece2D o2) {
                    if (o1.getXPosABS() < o2.getXPosABS()) {
                        return -1;
                    }
                    if (o1.getXPosABS() == o2.getXPosABS()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });

        } else if (mesureaxe == Mesure.MESUREY) {
            Collections.sort(pieces, new Comparator<Piece2D>() {
                public int compare(Piece2D o1, Piece2D o2) {
                    if (o1.getYPosABS() < o2.getYPosABS()) {
                        return -1;
                    }
                    if (o1.getYPosABS() > o2.getYPosABS()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } else {
            // Other axes end here, without any levelling.
            return;
        }

        //Si plus d'une piece
        //Je commence la liste par une piece, et je la compare aux autres qui le suive si elle se touche 
        for (int i = 0; i < pieces.size() - 1; i++) {
            Piece2D sld1 = pieces.get(i);
            for (int j = i; j < pieces.size(); j++) {
                Piece2D sld2 = pieces.get(j);
                if (sld1.equals(sld2)) {

                } else {

                }
            }

        }

        //Apres il faut classer les mesures suivants leur level
        organiselevels(mesures, mesureaxe);
    }

    /**
     * Sorts by signed value, then for every ordered pair of distinct overlapping measures sets the
     * longer one level to one above the shorter. Both orders of each pair are visited, so later
     * pairs can overwrite earlier results. Overlapping 300 and 500 on level 8 leave 500 on 9.
     */
    private void organiselevels(List<Mesure> mesures, int mesureaxe) {
        //Classer les mesures de sorte que si ya dex niveaux
        Collections.sort(mesures, new Comparator<Mesure>() {

            public int compare(Mesure o1, Mesure o2) {
                if (o1.getValue() > o2.getValue()) {
                    return 1;
                } else if (o1.getValue() < o2.getValue()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // extraire les elements qu'il faut deplacer 
        for (Mesure m1 : mesures) {
            for (Mesure m2 : mesures) {
                if (m1.equals(m2) == false) {
                    if (m1.intersect(m2)) {
                        if (Math.abs(m1.getValue()) < Math.abs(m2.getValue())) {
                            m2.setLevel(m1.getLevel() + 1);
                        } else {
                            m1.setLevel(m2.getLevel() + 1);
                        }

                    }
                }

            }

        }
        int debug = 0;
        debug++;
    }
}
