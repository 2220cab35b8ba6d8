/*
 * Holds one city for the map: a GeoPoint carrying name, coordinates, map X/Y and readiness, plus
 * daily forecasts and a flat list of hourly conditions. ForecastRepository fills it through
 * putForecast and addHour. Daily forecasts are stored twice, once by Day and once by date text, so
 * callers can look up a period either way. A NIGHT lookup reads the following day's forecast.
 */
package app.weather;

import app.di.ForecastText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One city's forecast. The weather object keeps its name, latitude, longitude and map position.
 */
public class CityForecast implements MapPlace, Cloneable {
	private GeoPoint weather;

	private String label = "";
	/**
	 * Listeners are told of the model once, when added; no other method here notifies them.
	 */
	private ArrayList<PlaceListener> listeners = new ArrayList<PlaceListener>();
	private String countryCode = "";
	private CompassDirection windDirection = CompassDirection.EAST;
	private String cityCode = "";
	private String cityName = "";
	private int cityId;
    private int timeZoneOffset = 0;
    private String timeZone = "";
    private int gmtLag = 0;
	private List<Conditions> hours = new ArrayList<Conditions>();

	private Day selectedDay = Day.NONE;

	private int humidity = 0;
	private int maxTemperature = 1015;


	/**
	 * Not filled by any method here. clone gives the copy its own shallow copy of this map.
	 */
	private HashMap<Day, ArrayList<Conditions>> dayHours = new HashMap<Day, ArrayList<Conditions>>();
	/**
	 * Keyed by Day, as converted by ForecastText.dayFromKey in putForecast.
	 */
	private HashMap<Day, DailyForecast> dayForecasts = new HashMap<Day, DailyForecast>();
	/**
	 * Keyed by the raw date text passed to putForecast; it holds the same DailyForecast objects as
	 * dayForecasts.
	 */
	private HashMap<String, DailyForecast> namedForecasts = new HashMap<String, DailyForecast>();

	public CityForecast() {
		weather = new GeoPoint();
	}

	@Override
	public void setLongitude(double longitude) {
		weather.setLongitude(longitude);
	}

	@Override
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public void setLatitude(double latitude) {
		weather.setLatitude(latitude);
	}

	@Override
	public String getCityName() {
		return cityName;
	}

	@Override
	public void setX(float coordinate) {
		weather.setX(coordinate);
	}

	@Override
	public float getX() {
		return weather.getX();
	}

	@Override
	public float getY() {
		return weather.getY();
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public void setId(int id) {
		this.cityId = id;
	}

	@Override
	public int getId() {
		return cityId;
	}

	@Override
	public boolean isReady() {
		return weather.isReady();
	}

	@Override
	public void addListener(PlaceListener listener) {
		listeners.add(listener);
		// The new listener is called at once with this object, so it sees the current state
		// without waiting.
		listener.onModelChanged(this);
	}

	@Override
	public void removeListener(PlaceListener listener) {
		listeners.remove(listener);
	}

	@Override
	public String getName() {
		return weather.getName();
	}

	@Override
	public void setName(String name) {
		weather.setName(name);
	}

	@Override
	public DailyForecast getDayForecast(String day) {
		return namedForecasts.get(day);
	}

	@Override
	public DailyForecast getDay(Day day) {
		return dayForecasts.get(day);
	}

	@Override
	public Conditions getPeriodForecast(Day day, DayPart part) {
		// NIGHT reads the next day's forecast: for DAY_TWO it looks up
		// ForecastText.nextDayOf(DAY_TWO). A missing forecast gives null instead of an exception.
		DailyForecast dailyForecast = dayForecasts.get(day);
		if (part.equals(DayPart.NIGHT)){
			dailyForecast = dayForecasts.get(ForecastText.nextDayOf(day));
		}
		return dailyForecast == null ? null : dailyForecast.getConditions(part);
	}

	@Override
	public Conditions getConditions(String day, DayPart part) {
		// Same rule as getPeriodForecast, but with date text and ForecastText.nextDay. When the
		// date, or the day after it for NIGHT, has no entry, the DAY_SEVEN forecast is used, and
		// null comes back only if that is missing too.
		DailyForecast dailyForecast = namedForecasts.get(day);
		if (part.equals(DayPart.NIGHT)){
			dailyForecast = namedForecasts.get(ForecastText.nextDay(day));
		}
		if (dailyForecast == null){
			dailyForecast = dayForecasts.get(Day.DAY_SEVEN);
		}
		return dailyForecast == null ? null : dailyForecast.getConditions(part);
	}


	@Override
	public void putForecast(String key, String date, DailyForecast forecast) {
		// Both maps get the same object; a second put for an existing key or date replaces the
		// earlier forecast.
		Day day = ForecastText.dayFromKey(key);
		dayForecasts.put(day, forecast);
		namedForecasts.put(date, forecast);
	}

	@Override
	public double getLatitude() {
		return weather.getLatitude();
	}

	@Override
	public double getLongitude() {
		return weather.getLongitude();
	}

	@Override
	public void setY(float y) {
		weather.setY(y);
	}

	@Override
	public String getDescription() {
		return weather.getDescription();
	}

	@Override
	public int getGmtLag() {
		return gmtLag;
	}


    @Override
    public int setGmtLag(int gmtLag) {
        // Returns the value just stored.
        return this.gmtLag = gmtLag;
    }

	@Override
	public int getMin(Day day) {
		// Falls back to 15 when the day has no morning conditions. getMax likewise gives 25 when
		// noon conditions are missing.
		return getPeriodForecast(day, DayPart.MORNING) == null ? 15 : getPeriodForecast(day, DayPart.MORNING).getTemperature();
	}

	@Override
	public int getMax(Day day) {
		return getPeriodForecast(day, DayPart.NOON) == null ? 25 : getPeriodForecast(day, DayPart.NOON).getTemperature();
	}

	@Override
	public List<Conditions> getHours() {
		return hours;
	}

	@Override
	public void addHour(Conditions hour) {
		hours.add(hour);
	}

	@Override
	public CityForecast clone() {
		CityForecast forecast = null;
		try {
			forecast = (CityForecast) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace(System.err);
		}
		forecast.dayHours = (HashMap<Day, ArrayList<Conditions>>) this.dayHours.clone();
		return forecast;
	}
}
