package app.weather;

/**
 * A country entry as parsed from the data; displayedName is read from the "displayedname" key.
 */
public class Country {

	@b.b.f.a.a_2
	@b.b.f.a.c_2("id")
	private String id;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("name")
	private String name;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("country")
	private String country;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("icon")
	private String icon;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("displayedname")
	private String displayedName;
	
	public String getCountry() {
		return this.country;
	}
	
	public String getDisplayedName() {
		return this.displayedName;
	}
	
	public String getIcon() {
		return this.icon;
	}
	
	public String getId() {
		return this.id;
	}
	
	public String getName() {
		return this.name;
	}
	
}
