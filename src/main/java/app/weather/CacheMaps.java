package app.weather;

import java.util.HashMap;

public class CacheMaps {
	private HashMap<Day, Integer> dayCounts = new HashMap<Day, Integer>();
	private HashMap<Day, MoonPhase> moonPhases = new HashMap<Day, MoonPhase>();
	private HashMap<Day, Integer> dayLimits = new HashMap<Day, Integer>();
	private HashMap<Day, Integer> dayViews = new HashMap<Day, Integer>();
	
	
	/**
	 * Unboxing throws NullPointerException when no count is stored for the day.
	 */
	public int getDayCount (Day day) {
		return this.dayCounts.get(day);
	}

	/**
	 * Returns null for a day with no stored phase.
	 */
	public MoonPhase getMoonPhase (Day day) {
		return this.moonPhases.get(day);
	}

	/**
	 * Works out the moon for the day (today for DAY_ONE, NONE and CURRENT, a day later for each
	 * following Day): its illuminated percentage, read back by getDayCount, and its phase, read
	 * back by getMoonPhase. Low-precision phase angle from the mean elongation and anomalies
	 * (good to about a percent).
	 */
	public void prepare(Day day) {
		int offset = day.ordinal() <= Day.DAY_SEVEN.ordinal() ? day.ordinal() : 0;
		double jd = System.currentTimeMillis() / 86400000.0 + 2440587.5 + offset;
		double t = (jd - 2451545.0) / 36525.0;
		double elongation = normalize(297.8501921 + 445267.1114034 * t);
		double sunAnomaly = Math.toRadians(357.5291092 + 35999.0502909 * t);
		double moonAnomaly = Math.toRadians(134.9633964 + 477198.8675055 * t);
		double d = Math.toRadians(elongation);
		double phaseAngle = 180.0 - elongation
				- 6.289 * Math.sin(moonAnomaly)
				+ 2.100 * Math.sin(sunAnomaly)
				- 1.274 * Math.sin(2 * d - moonAnomaly)
				- 0.658 * Math.sin(2 * d)
				- 0.214 * Math.sin(2 * moonAnomaly)
				- 0.110 * Math.sin(d);
		double illuminated = (1 + Math.cos(Math.toRadians(phaseAngle))) / 2;
		dayCounts.put(day, (int) Math.round(illuminated * 100));
		moonPhases.put(day, MoonPhase.values()[(int) Math.round(elongation / 45.0) % 8]);
	}

	private static double normalize(double degrees) {
		double value = degrees % 360.0;
		return value < 0 ? value + 360.0 : value;
	}
}
