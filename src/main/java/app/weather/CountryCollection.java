/*
 * Pairs a name with a list of countries. The list is stored by reference and not copied, and it is
 * null until setCountries is called.
 */
package app.weather;

import java.util.ArrayList;

public class CountryCollection {
	private String name;
	private ArrayList<Country> countries;

	public void setName(String name) {
		this.name=name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public ArrayList<Country> getCountries() {
		return this.countries;
	}
	
	public void setCountries(ArrayList<Country> list) {
		this.countries=list;
	}
}
