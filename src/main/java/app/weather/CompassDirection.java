/*
 * Wind directions. Conditions.getWindDegrees maps each one to a bearing, with NORTH and VARIABLE
 * both giving 0.
 */
package app.weather;

public enum CompassDirection {
	NORTH,EAST, WEST, SOUTH, NORTH_WEST, NORTH_EAST, SOUTH_WEST, SOUTH_EAST, VARIABLE				
}
