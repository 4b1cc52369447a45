// Stand-in for the dimension-print mode of the vendor's débitage engine (cutting-plan pages), not published.
package org.gardaria.debitage.cam.graphunit;

/**
 * Which dimensions a printed cutting-plan page shows.
 */
public enum DimensionPrintType {
	NONE, PIECE, PAGE
}
