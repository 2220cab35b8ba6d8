/*
 * Parts of a forecast. DailyForecast stores only the first four parts and reads DAY and HOUR as
 * NOON.
 */
package app.weather;

public enum DayPart {
	MORNING, NOON, EVENING, NIGHT, DAY, HOUR; 
}
