/*
 * Gson root model whose "maps" key holds the list of continents, null when the key is missing.
 */
package app.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegionList {

	@Expose
	@SerializedName("maps")
	private List<Continent> regions;

	/**
	 * 
	 * @return The regions
	 */
	public List<Continent> getRegions() {
		return regions;
	}
	
}
