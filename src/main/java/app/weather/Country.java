/*
 * Gson model of one country entry, read from its JSON keys. getCode returns the "country" key, not
 * the "id" key that getId returns. Any key missing from the JSON leaves its field null.
 */
package app.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {

	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("country")
	private String country;
	@Expose
	@SerializedName("icon")
	private String icon;
	@Expose
	@SerializedName("displayedname")
	private String displayedName;
	
	public String getCode() {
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
