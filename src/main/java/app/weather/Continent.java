package app.weather;

import java.util.List;

/**
 * Groups countries under a continent; the list stays null when the "list" key is missing.
 */
public class Continent {
	
	@b.b.f.a.a_2
	@b.b.f.a.c_2("continent")
	private String continent;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("list")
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
