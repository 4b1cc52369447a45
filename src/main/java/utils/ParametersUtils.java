/*
 * Holds shared dimension constants as static final doubles, fixed when the class loads.
 */
package utils;

public class ParametersUtils {
    /**
     * Evaluates to 120.0.
     */
    public static final double retraitcolissant = 60 * 2;
    /**
     * Evaluates to about 1.8.
     */
    public static final double jeurainuredos = 9 * 0.2;
    public static final double jeuEtagereMobile = 1.0;
    public static final double dosRainureProf = 5.0;
    public static final double porteJeu = 3.0;
    public static final double dosRainurePositionOffset = 20.0;
    public static final double epsilon = 0.00001;
}
