/*
 * Names the design tools: wall, room and polygon drawing, measuring, zooming, selecting and
 * moving.
 */
package dressing.controller.tools;

public enum DesignTools {
	DRAW_WALL, DRAW_MULTI_WALLS, DRAW_ROOM_POLYGONE, DRAW_BATTANTE, ALLOW_WALL_MOVE, MEASURE_DISTANCE, ZOOM, DRAG_OBJECTS, SELECT_ZONE,SELECT_Objects,SELECT_SURFACE, DRAW_POLYGONE_MARBLE, DRAW_EXTRUSION, FREE_MOVE
}
