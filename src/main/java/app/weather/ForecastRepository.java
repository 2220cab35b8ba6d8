/*
 * Builds and caches city forecasts from parsed Forecast records, and keeps map data per country.
 * loadForecast turns each day's entries into a DailyForecast with up to four periods, chosen by
 * hour text. loadMapForecast fills the city's hourly list instead. Both reuse the cached city with
 * the same id, creating it from the record only on first sight. Both end in putCity, which stores
 * the city and calls every registered callback.
 */
package app.weather;

import com.apps.managers.Cd;
import com.apps.managers.Datum;
import com.apps.managers.Forecast;
import com.apps.managers.MapData;

import app.di.ForecastText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForecastRepository implements PlaceRepository {
	/**
	 * Keyed by city id; a later put with the same id replaces the entry.
	 */
	private Map<Integer, MapPlace> cities = new HashMap<Integer, MapPlace>();
	private ArrayList<PlaceCallback> listeners = new ArrayList<PlaceCallback>();
	/**
	 * Handed out directly by getMapData, so callers read and fill this live map by country key.
	 */
	private HashMap<String, MapData> mapDataByCountry = new HashMap<String, MapData>();	

	public HashMap<String, MapData> getMapData() {
		return mapDataByCountry;
	}
	
	public MapPlace loadForecast(Forecast forecast) {
		// For an already cached city, name, position and GMT lag are left as first loaded; only
		// forecast data is added.
		MapPlace place = cities.get(forecast.getCityid());
		if (place == null) {
			place = new CityForecast();
			place.setName(forecast.getName());
			place.setId(forecast.getCityid());
			place.setX(Float.parseFloat(forecast.getX()));
			place.setY(Float.parseFloat(forecast.getY()));
			// parseFloat and parseDouble throw on non-numeric text, which ends the load before
			// putCity, so nothing is stored or announced.
			place.setLatitude(Double.parseDouble(forecast.getLatitude()));
			place.setLongitude(Double.parseDouble(forecast.getLongitude()));
            place.setGmtLag(forecast.getGmtlag());
		}
		List<Datum> datas = forecast.getData();
		for (Datum data : datas) {
			DailyForecast dailyForecast = new DailyForecast();
			dailyForecast.setSunrise(data.getSunrise());
			dailyForecast.setSunset(data.getSunset());
			List<Cd> cds = data.getCds();
			// Only hour "06", "12", "18" and "00" entries are kept, as MORNING, NOON, EVENING and
			// NIGHT; an entry for "03" is built and then dropped. All numbers are parsed before
			// the hour check, so bad text in a dropped entry still throws.
			for (Cd cd : cds) {
				Conditions conditions = new Conditions();
				conditions.setProvider(ForecastText.conditionFromText(cd.getCd()));
				conditions.setTemperature(Integer.parseInt(cd.getTp()));
				conditions.setLabel(data.getDay());
				conditions.setRelativeHumidity(Integer.parseInt(cd.getHm()));
				conditions.setMaxSpeed(Integer.parseInt(cd.getSp()));
				conditions.setDirection(ForecastText.windDirectionFromDegrees(Integer.parseInt(cd.getDir())));
				conditions.setRainChance(Integer.parseInt(cd.getP()));
				conditions.setRainfall(Float.parseFloat(cd.getQpf()));
				String hour = cd.getHr();
				if (hour.equalsIgnoreCase("06")) {
					conditions.setDayPart(DayPart.MORNING);
					dailyForecast.putConditions(DayPart.MORNING, conditions);
				} else if (hour.equalsIgnoreCase("00")) {
					conditions.setDayPart(DayPart.NIGHT);
					dailyForecast.putConditions(DayPart.NIGHT, conditions);
				} else if (hour.equalsIgnoreCase("18")) {
					conditions.setDayPart(DayPart.EVENING);
					dailyForecast.putConditions(DayPart.EVENING, conditions);
				} else if (hour.equalsIgnoreCase("12")) {
					conditions.setDayPart(DayPart.NOON);
					dailyForecast.putConditions(DayPart.NOON, conditions);
				}
			}
			// The day key picks the Day slot and the date keys the by-date map, both inside
			// CityForecast.putForecast.
			place.putForecast(data.getDay(), data.getDate(), dailyForecast);
		}		
		putCity(place.getId(), place);
		return place;
	}

	/**
	 * Hourly variant; each load replaces the city's hours with the ones it reads.
	 */
	public MapPlace loadMapForecast(Forecast forecast) {
		// Shares the lookup-or-create step with loadForecast.
		MapPlace place = cities.get(forecast.getCityid());
		if (place == null) {
			place = new CityForecast();
			place.setName(forecast.getName());
			place.setId(forecast.getCityid());
			place.setX(Float.parseFloat(forecast.getX()));
			place.setY(Float.parseFloat(forecast.getY()));
			place.setLatitude(Double.parseDouble(forecast.getLatitude()));
			place.setLongitude(Double.parseDouble(forecast.getLongitude()));
			place.setGmtLag(forecast.getGmtlag());
		}
		List<Datum> datas = forecast.getData();
		// Clearing first means a load of 24 entries after one of 48 leaves 24 hours, not 72.
		place.getHours().clear();
		for (Datum data : datas) {
			place.setCityName(data.getSunrise());
			place.setLabel(data.getSunset());
			List<Cd> cds = data.getCds();
			for (Cd cd : cds) {
				Conditions conditions = new Conditions();
				conditions.setProvider(ForecastText.conditionFromText(cd.getCd()));
				conditions.setTemperature(Integer.parseInt(cd.getTp()));
				conditions.setLabel(data.getDay());
				conditions.setRelativeHumidity(Integer.parseInt(cd.getHm()));
				conditions.setMaxSpeed(Integer.parseInt(cd.getSp()));
				conditions.setDirection(ForecastText.windDirectionFromDegrees(Integer.parseInt(cd.getDir())));
				conditions.setRainChance(Integer.parseInt(cd.getP()));
				conditions.setRainfall(Float.parseFloat(cd.getQpf()));
				conditions.setText(cd.getSm());
				// contains is case-sensitive: only condition text with lower-case "night" gives
				// NIGHT, and everything else gives DAY.
				if (cd.getCd().contains("night")){
					conditions.setDayPart(DayPart.NIGHT);
				} else{
					conditions.setDayPart(DayPart.DAY);
				}
				conditions.setSpeed(Integer.parseInt(cd.getHr()));
				place.addHour(conditions);
			}
		}
		putCity(place.getId(), place);
		return place;
	}

	
	@Override
	public Collection<MapPlace> getCities() {
		return cities.values();
	}

	@Override
	public MapPlace getCity(int id) {
		return cities.get(id);
	}
	
	/**
	 * Callbacks run on every put, including reloads of a city already stored.
	 */
	public void putCity(int id, MapPlace place) {
		cities.put(id, place);
		for (PlaceCallback callback: listeners) {
			callback.onPlaceLoaded(place);
		}
	}
	
	@Override
	public void addListener(PlaceCallback callback) {
		listeners.add(callback);
		Collection<MapPlace> places = cities.values();
		for (MapPlace place: places) {
			callback.onPlaceLoaded(place);
		}
	}
}
