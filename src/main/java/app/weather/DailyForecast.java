/*
 * Holds one day's forecast: a title, a description, sunrise and sunset strings, and one Conditions
 * for each of MORNING, NOON, EVENING and NIGHT. putConditions stores those slots by DayPart and
 * getConditions reads them back; a slot that has not been stored reads as null.
 */
package app.weather;

import java.util.Vector;

public class DailyForecast {

	private String title;
	private String description;

	private Conditions morning,noon,evening,night;
	private Vector<Object> pending = new Vector<Object>();
	private Vector<Object> cached = new Vector<Object>();

	public String getDescription () {
		return this.description;
	}
	
	public String getTitle () {
		return this.title;
	}
	
	public void setDescription(String desc) {
		this.description=desc;
	}
	
	public void setTitle(String title) {
		this.title=title;
	}
	
	/**
	 * DAY and HOUR have no slot of their own, so they return the noon conditions. A null part
	 * throws NullPointerException at the switch.
	 */
	public Conditions getConditions(DayPart part) {
		switch (part) {
			case EVENING:
				return this.evening;
			case MORNING:
				return this.morning;
			case NIGHT:
				return this.night;
			case NOON:
				return this.noon;
		}
		// default
		return this.noon;
	}
	
	/**
	 * DAY and HOUR match no case, so for them the call stores nothing.
	 */
	public void putConditions(DayPart part, Conditions conditions) {
		switch (part) {
			case EVENING:
				this.evening=conditions;
				break;
			case MORNING:
				this.morning=conditions;
				break;
			case NIGHT:
				this.night=conditions;
				break;
			case NOON:
				this.noon=conditions;
				break;
		}
	}

	// Sunrise and sunset of the day as the server gives them ("06:12").
	private String sunrise;
	private String sunset;

	public String getSunrise() {
		return this.sunrise;
	}

	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}

	public String getSunset() {
		return this.sunset;
	}

	public void setSunset(String sunset) {
		this.sunset = sunset;
	}
}
