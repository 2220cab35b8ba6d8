package app.weather;

/**
 * Ad and timing settings read from remote data; each field is filled from the key named in its
 * annotation.
 */
public class AdConfig {

	/**
	 * Any field may be null when its key is absent from the data.
	 */
	@b.b.f.a.a_2
	@b.b.f.a.c_2("alerttextforeign")
	private String alertTextForeign;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("appid")
	private String appId;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("ARTICLE_LIST_RECTANGLE")
	private String articleListRectangle;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("REST_BANNER")
	private String restBanner;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("bigaddid")
	private String bigAdId;
	/**
	 * Kept as the raw string from the data, not parsed.
	 */
	@b.b.f.a.a_2
	@b.b.f.a.c_2("date")
	private String date;
	/**
	 * Raw string, not the Season enum; nothing here converts it.
	 */
	@b.b.f.a.a_2
	@b.b.f.a.c_2("season")
	private String season;
	/**
	 * Integer, not int, so a missing key stays null; callers must check before unboxing.
	 */
	@b.b.f.a.a_2
	@b.b.f.a.c_2("adlaunchtimeout")
	private Integer adLaunchTimeout;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("ad")
	private String ad;
	/**
	 * Raw string; nothing here turns it into a number or an order.
	 */
	@b.b.f.a.a_2
	@b.b.f.a.c_2("bigadpriority")
	private String bigAdPriority;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("fanbig")
	private String fanBig;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("alaunch")
	private String adLaunch;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("flaunch")
	private String fanLaunch;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("adbig")
	private String adBig;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("adsmall")
	private String adSmall;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("adarticles")
	private String adArticles;
	/**
	 * Plain int: a missing key leaves 0 rather than null.
	 */
	@b.b.f.a.a_2
	@b.b.f.a.c_2("actionsadtrigger1")
	private int actionsAdTrigger1;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("actionsadtrigger2")
	private int actionsAdTrigger2;
	/**
	 * Hours are kept as strings exactly as received; nothing here parses or checks them.
	 */
	@b.b.f.a.a_2
	@b.b.f.a.c_2("hour")
	private String hour;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("morninghour")
	private String morningHour;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("noonhour")
	private String noonHour;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("eveninghour")
	private String eveningHour;
	@b.b.f.a.a_2
	@b.b.f.a.c_2("nighthour")
	private String nightHour;

	/**
	 * 
	 * @return The articleListRectangle
	 */
	public String getArticleListRectangle() {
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
	
	public String getAppId() {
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
}
