/*
 * Holds the two values the annealing solver reads: the starting temperature, and the fraction that
 * each loop step removes from the current temperature.
 */
package dressing.mathutils.simulatedannealing;

public class Config {
    double coolingRate;
    double initialTemprature;
    public double getCoolingRate() {
        return coolingRate;
    }
    public void setCoolingRate(double coolingRate) {
        this.coolingRate = coolingRate;
    }
    public double getInitialTemprature() {
        return initialTemprature;
    }
    public void setInitialTemprature(double initialTemprature) {
        this.initialTemprature = initialTemprature;
    }
}
