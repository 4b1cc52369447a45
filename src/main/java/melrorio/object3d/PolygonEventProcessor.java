package melrorio.object3d;

import melrorio.Commun.ActorInputListener;

/*
 * PolygonEventProcessor
 * Input listener for the actors of a polygon object
 */
public class PolygonEventProcessor extends ActorInputListener {
}
