/*
 * Declares one empty instance method named main taking a String; it is not a program entry point.
 */
package melrorio.Commun;

public class PlacementAssist {
    public void main(String args){
    }
}
