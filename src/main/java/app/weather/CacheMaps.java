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
		int count = this.dayCounts.get(day);
		return count;
	}

	/**
	 * Returns null for a day with no stored phase.
	 */
	public MoonPhase getMoonPhase (Day day) {
		return this.moonPhases.get(day);
	}

}
