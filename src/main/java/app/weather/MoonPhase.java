/*
 * The eight moon phases in cycle order. CacheMaps.prepare indexes values() by elongation / 45,
 * rounded and taken mod 8, so reordering the constants changes the phase it reports.
 */
package app.weather;

public enum MoonPhase {
	NEW,
	WAXING_CRESCENT,
	FIRST_QUARTER,
	WAXING_GIBBOUS,
	FULL,
	WANING_GIBBOUS,
	LAST_QUARTER,
	WANING_CRESCENT;
}
