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
}
