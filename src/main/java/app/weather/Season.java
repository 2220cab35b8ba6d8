/*
 * Two seasons only, passed to ScreenHost.setSeason and returned by getSeason.
 */
package app.weather;

public enum Season {
	WINTER, SUMMER
}
