/*
 * Holds one city row: names, coordinates, search radii and ids, all set through setters, with
 * toString giving the display text. Before any setter runs, the id is -1, the region, detail,
 * postal code and nearby are empty, the radius is 15 and maxRadius is 30.
 */
package app.weather;

public class CityEntry {
		
	private String title;
	private String subtitle;
	private float latitude,longitude;
	private String region="",detail="";
	private int id = -1;
	private String code="";
	private double radius = 15d,maxRadius = 30d;
	private boolean enabled=false;
	
	public void setId(int id) {
		this.id=id;
	}
	
	
	public double getMaxRadius() {
		return this.maxRadius;
	}
	
	public void setRegion(String region) {
		this.region=region;
	}
	
	public String getDetail() {
		return this.detail;
	}
	
	/**
	 * Returns the postal code stored by setPostalCode, and "" until it is set.
	 */
	public String getKey() {
		return this.code;
	}
	
	public int getCityId() {
		return this.id;
	}
	
	public float getLatitude() {
		return this.latitude;
	}

	public float getLongitude() {
		return this.longitude;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	/**
	 * Adds the region between name and country only when the region is non-null and non-empty. For
	 * example, title "Lyon", region "Rhône" and subtitle "France" give "Lyon - Rhône - France",
	 * while an empty region gives "Lyon - France". A null title or subtitle prints as "null".
	 */
	public String toString () {
		if (this.region != null && ! this.region.equals("")) {
			return this.title +" - " +this.region +" - " +this.subtitle;
		} else {
			return this.title +" - " +this.subtitle;
		}
	}

	public double getRadius() {
		return this.radius;
	}

	public void setMaxRadius(double d) {
		this.maxRadius=d;
		
	}


	public String getName() {
		return this.title;
	}


	public void setDetail(String detail) {
		this.detail=detail;
		
	}


	public void setName(String title) {
		this.title=title;		
	}


	public void setCountryName(String subtitle) {
		this.subtitle=subtitle;	
	}


	public void setLatitude(float lat) {
		this.latitude=lat;	
		
	}


	public void setLongitude(float lng) {
		this.longitude=lng;	
		
	}


	public void setRadius(double radius) {
		this.radius=radius;
		
	}

	// A city-search row: the name (title) and country (subtitle) shown by toString, the nearby
	// locality, the postal code (the key) and the city id.
	private String nearby = "";

	public String getCountryName() {
		return this.subtitle;
	}

	public void setPostalCode(String postalCode) {
		this.code = postalCode;
	}

	public String getNearby() {
		return this.nearby;
	}

	public void setNearby(String nearby) {
		this.nearby = nearby;
	}
}
