/*
 * Holds one dimension measure: two model points, the axis it runs along, a precomputed value, a
 * display level and a Y shift used when projecting. Generators set the value to end minus start on
 * the axis, levelling code reads intersect and level, and the drawer projects point1 into the
 * front view. equals compares value and endpoints on the axis, so list contains checks drop
 * repeated measures.
 */
package tech.dranevik.j3d;

import dressing.cam.model.PlanUsinage;
import dressing.model.Point3D;

/**
 * Un mesure est une cotte et on la differencie pas axe
 */
class Mesure {

    /**
     * Axis codes stored in axe; only X and Y take part in intersect, equals and levelling.
     */
    public static final int MESUREX = 0;
    public static final int MESUREY = 1;
    public static final int MESUREZ = 2;
    private Point3D point1;
    private Point3D point2;
    private int axe = MESUREX;    //Mesure en x par default
    /**
     * Starting level before any levelling assigns one; organiseSpacelevels decrements from it.
     */
    private int level = 8;
    private double value;
    /**
     * Subtracted from the negated Y in the front projection.
     */
    private double ytranslate = 0;

    public Mesure(Point3D point1, Point3D point2, int axe, double value, double ytranslate) {
        this.point1 = point1;
        this.point2 = point2;
        this.axe = axe;
        this.value = value;
        this.ytranslate = ytranslate;

       
    }

    /**
     * Verifier si un element et une autre element de dessin se touche et voir
     * l'emplacement
     *
     * @param m2
     * @return true si les deux mesures du meme axe se chevauchent
     */
    public boolean intersect(Mesure m2) {
        // Same-axis check only. When the other measure ends right of this one's start, the span
        // from this start to the other's end counts as overlap if it is shorter than both lengths
        // added. This at 0 to 500 against 400 to 900 gives 900 < 1000, true; against 600 to 900
        // (length 300) it gives 900, not below 800, false.
        if (m2.getAxe() == MESUREX && this.getAxe() == MESUREX) {
            if (m2.getPoint2().getX() > this.getPoint1().getX()) {
                double mesure1 = Math.abs(m2.getValue());
                double mesure2 = Math.abs(this.getValue());
                double total = Math.abs(m2.getPoint2().getX() - this.getPoint1().getX());
                if (total < mesure1 + mesure2) {
                    return true;
                }
            }
        } // S'ils ont la meme direction
        else if (m2.getAxe() == MESUREY && this.getAxe() == MESUREY) {
            if (m2.getPoint2().getY() > this.getPoint1().getY()) {
                double mesure1 = Math.abs(m2.getValue());
                double mesure2 = Math.abs(this.getValue());
                double total = Math.abs(m2.getPoint2().getY() - this.getPoint1().getY());
                if (total < mesure1 + mesure2) {
                    return true;
                }
            }
        }
        return false;
    }

    public Point3D getPoint1() {
        return point1;
    }

    public void setPoint1(Point3D point1) {
        this.point1 = point1;
    }

    public Point3D getPoint2() {
        return point2;
    }

    public void setPoint2(Point3D point2) {
        this.point2 = point2;
    }

    public int getAxe() {
        return axe;
    }

    public void setAxe(int axe) {
        this.axe = axe;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public Point3D getConvertedPoint1In2D(PlanUsinage persp) {
        return convert(point1, persp);
    }

    public Point3D getConvertedPoint2In2D(PlanUsinage persp) {
        return convert(point2, persp);
    }

    /**
     * The front view keeps X and flips Y, minus ytranslate, so greater model heights go up on
     * screen; Z is zeroed. Other views return the point as the no-argument Point3D constructor
     * leaves it.
     */
    private Point3D convert(Point3D point, PlanUsinage persp) {
        Point3D p = new Point3D();
        switch (persp) {
            case FRONT:
                p.setX(point.getX());
                p.setY(-point.getY() - (ytranslate * 1));

                p.setZ(0);
                break;

            default:
                break;
        }
        return p;
    }

    @Override
    public boolean equals(Object obj){
        // Identity matches first. Otherwise value and axis must match and the endpoints on that
        // axis must coincide, in the same or swapped order, so position on the other axis is
        // ignored; MESUREZ measures equal only themselves.
        boolean equal = super.equals(obj);
        if(equal == true){ return true;}
        Mesure m = (Mesure)obj;
        if(this.value == m.value && this.axe == m.axe){
            if(axe == MESUREX){
                if(m.point1.getX() == this.point1.getX() && m.point2.getX() == point2.getX()){
                    return true;
                }
                if(m.point1.getX() == this.point2.getX() && m.point2.getX() == point1.getX()){
                    return true;
                }
            }else if(axe == MESUREY){
                if(m.point1.getY() == this.point1.getY() && m.point2.getY() == point2.getY()){
                    return true;
                }
                if(m.point1.getY() == this.point2.getY() && m.point2.getY() == point1.getY()){
                    return true;
                }
            }
        }
        return false;
    }
}
