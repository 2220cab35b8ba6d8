/*
 * Seven forecast day slots, followed by the NONE and CURRENT values.
 */
package app.weather;

public enum Day {
	DAY_ONE,
	DAY_TWO,
	DAY_THREE,
	DAY_FOUR,
	DAY_FIVE,
	DAY_SIX,
	DAY_SEVEN,
	NONE,
	CURRENT
}
