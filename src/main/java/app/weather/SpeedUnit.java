/*
 * Wind speed units, returned by ScreenHost.getWindUnit.
 */
package app.weather;

public enum SpeedUnit {
	KMPH, MPH
}
