/*
 * Holds a package-visible Scene reference alongside a placeObject method.
 */
package melrorio.screens.room;

import melrorio.scenes.Scene;

public class SpaceManager {
    Scene scene;

    void placeObject(){

    }

}
