/*
 * Holds the remote configuration read from JSON with Gson. Each field is filled from the key in
 * its @SerializedName annotation, and @Expose marks it for a Gson built to skip unannotated
 * fields. The getters return the raw values without parsing, so hours, flags and ids stay strings
 * and the caller converts them. Fields declared with an initializer keep that value when their key
 * is absent, because Gson builds the object through the implicit no-argument constructor. The
 * other fields stay null, or 0 for the two int triggers.
 */
package app.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdConfig {

	@Expose
	@SerializedName("alerttextforeign")
	private String alertTextForeign;
	@Expose
	@SerializedName("appid")
	private String appId;
	@Expose
	@SerializedName("ARTICLE_LIST_RECTANGLE")
	private String articleListRectangle;
	@Expose
	@SerializedName("REST_BANNER")
	private String restBanner;
	@Expose
	@SerializedName("bigaddid")
	private String bigAdId;
	@Expose
	@SerializedName("date")
	private String date;
	@Expose
	@SerializedName("season")
	private String season;
	/**
	 * A boxed Integer, so an absent key leaves null rather than 0. Unboxing it without a null
	 * check would throw NullPointerException.
	 */
	@Expose
	@SerializedName("adlaunchtimeout")
	private Integer adLaunchTimeout;
	@Expose
	@SerializedName("ad")
	private String ad;
	@Expose
	@SerializedName("bigadpriority")
	private String bigAdPriority;
	@Expose
	@SerializedName("fanbig")
	private String fanBig;
	@Expose
	@SerializedName("alaunch")
	private String adLaunch;
	@Expose
	@SerializedName("flaunch")
	private String fanLaunch;
	@Expose
	@SerializedName("adbig")
	private String adBig;
	@Expose
	@SerializedName("adsmall")
	private String adSmall;
	@Expose
	@SerializedName("adarticles")
	private String adArticles;
	/**
	 * A primitive int, so an absent key leaves 0, which cannot be told apart from an explicit 0 in
	 * the JSON. The same holds for actionsAdTrigger2.
	 */
	@Expose
	@SerializedName("actionsadtrigger1")
	private int actionsAdTrigger1;
	@Expose
	@SerializedName("actionsadtrigger2")
	private int actionsAdTrigger2;
	@Expose
	@SerializedName("hour")
	private String hour;
	@Expose
	@SerializedName("morninghour")
	private String morningHour;
	@Expose
	@SerializedName("noonhour")
	private String noonHour;
	@Expose
	@SerializedName("eveninghour")
	private String eveningHour;
	@Expose
	@SerializedName("nighthour")
	private String nightHour;

	/**
	 * 
	 * @return The articleListRectangle
	 */
	public String getAdUnitId() {
		// Returns the value of the ARTICLE_LIST_RECTANGLE key, not the appid key (getAdAppId) or
		// the bigaddid key (getBigAdId).
		return this.articleListRectangle;
	}

	/**
	 * 
	 * @return The actionsAdTrigger1
	 */
	public int getActionsAdTrigger1() {
		return this.actionsAdTrigger1;
	}
	
	/**
	 * 
	 * @return The actionsAdTrigger2
	 */
	public int getActionsAdTrigger2() {
		return this.actionsAdTrigger2;
	}

	
	public String getAd() {
		return this.ad;
	}

	public String getAdArticles() {
		return this.adArticles;
	}
	
	public String getAdBig() {
		return this.adBig;
	}

	public Integer getAdLaunchTimeout() {
		return this.adLaunchTimeout;
	}

	public String getAdSmall() {
		return this.adSmall;
	}
	
	public String getAdLaunch() {
		return this.adLaunch;
	}
	
	public String getAlertTextForeign() {
		return this.alertTextForeign;
	}
	
	public String getAdAppId() {
		return this.appId;
	}
	
	
	public String getBigAdId() {
		return this.bigAdId;
	}
	
	public String getBigAdPriority() {
		return this.bigAdPriority;
	}
	
	public String getDate() {
		return this.date;
	}
	
	public String getEveningHour() {
		return this.eveningHour;
	}
	
	public String getFanBig() {
		return this.fanBig;
	}

	public String getFanLaunch() {
		return this.fanLaunch;
	}
	
	public String getHour() {
		return this.hour;
	}
	
	public String getMorningHour() {
		return this.morningHour;
	}
	public String getNoonHour() {
		return this.noonHour;
	}
	
	public String getNightHour() {
		return this.nightHour;
	}
	
	public String getRestBanner() {
		return this.restBanner;
	}
	
	
	public String getSeason() {
		return this.season;
	}

	// Settings the splash applies (SplashActivity.applyConfig). The flags are "1" for on; those
	// read with equals() have a default so that a missing key does not fail.
	@Expose
	@SerializedName("servername")
	private String serverName;
	@Expose
	@SerializedName("refresh")
	private String refresh;
	/**
	 * Defaults to "0", so a missing compact key reads as off. The daily, alert and grid fields
	 * default to "1" and so read as on.
	 */
	@Expose
	@SerializedName("compact")
	private String compactFlag = "0";
	@Expose
	@SerializedName("daily")
	private String dailyFlag = "1";
	@Expose
	@SerializedName("alert")
	private String alertFlag = "1";
	/**
	 * Has no default, so like sharedFlag it stays null when its key is absent. Comparing with
	 * "1".equals(value) treats that null as off instead of throwing.
	 */
	@Expose
	@SerializedName("primary")
	private String primaryFlag;
	@Expose
	@SerializedName("shared")
	private String sharedFlag;
	@Expose
	@SerializedName("grid")
	private String gridFlag = "1";
	@Expose
	@SerializedName("label")
	private String label;
	@Expose
	@SerializedName("subtitle")
	private String subtitle;
	@Expose
	@SerializedName("city")
	private String city;
	@Expose
	@SerializedName("locality")
	private String locality;
	@Expose
	@SerializedName("source")
	private String source;

	public String getServerName() {
		return this.serverName;
	}

	/**
	 * "no", "infinite" or a number of seconds.
	 */
	public String getRefreshRaw() {
		// Returned unparsed, so turning the seconds case, such as "600", into a number is left to
		// the caller.
		return this.refresh;
	}

	public String getCompactFlag() {
		return this.compactFlag;
	}

	public String getDailyFlag() {
		return this.dailyFlag;
	}

	public String getAlertFlag() {
		return this.alertFlag;
	}

	public String getPrimaryFlag() {
		return this.primaryFlag;
	}

	/**
	 * A raw string with no default, so it is null when the shared key is absent.
	 */
	public String getSharedFlagRaw() {
		return this.sharedFlag;
	}

	/**
	 * A raw string that is "1" when the grid key is absent, because of the field default.
	 */
	public String getGridFlagRaw() {
		return this.gridFlag;
	}

	public String getLabel() {
		return this.label;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public String getCity() {
		return this.city;
	}

	public String getLocality() {
		return this.locality;
	}

	public String getSource() {
		return this.source;
	}
}
