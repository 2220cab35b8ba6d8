/*
 * Gson model of one continent entry: its name comes from the "continent" key and its countries
 * from the "list" key, which is null when that key is missing.
 */
package app.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Continent {
	
	@Expose
	@SerializedName("continent")
	private String continent;
	@Expose
	@SerializedName("list")
	private List<Country> countries = null;
	
	/**
	 * 
	 * @return The continent
	 */
	public String getContinent() {
		return continent;
	}
	
	/**
	 * 
	 * @return The countries
	 */
	public List<Country> getCountries() {
		return countries;
	}
}
