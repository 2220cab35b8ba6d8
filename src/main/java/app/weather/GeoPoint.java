package app.weather;

/**
 * A named map point; the name starts empty rather than null.
 */
public class GeoPoint {
	
	private double latitude;
	private double longitude;
	private String name="";

	public GeoPoint () {	
	}

	public void setLatitude(double latitude) {
		this.latitude=latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude=longitude;
	}

	public void setName(String name) {
		this.name=name;
	}

	// Map position and state of a city forecast (CityForecast keeps its place here).
	private float x;
	private float y;
	private String description = "";
	private boolean ready = false;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	// A point that has its map position can be drawn on the map.
	public void setX(float x) {
		this.x = x;
		this.ready = true;
	}

	public float getX() {
		return x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getY() {
		return y;
	}

	public String getDescription() {
		return description;
	}

	public boolean isReady() {
		return ready;
	}
}
