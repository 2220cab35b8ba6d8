package app.weather;

import java.util.List;

/**
 * Regions read from the "maps" key of the parsed data.
 */
public class RegionList {

	@b.b.f.a.a_2
	@b.b.f.a.c_2("maps")
	private List<Continent> regions;

	/**
	 * 
	 * @return The regions
	 */
	public List<Continent> getRegions() {
		return regions;
	}
	
}
