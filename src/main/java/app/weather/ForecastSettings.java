/*
 * Holds the app-wide settings and screen state that the weather screens share, and listens to the
 * default SharedPreferences. The constructor builds every endpoint URL from two server hosts, and
 * setServers rebuilds them. attachActivity must then be called with the main activity before
 * anything that touches views, preferences or ads, because it creates the interstitial and copies
 * the saved city, icon and unit preferences into fields. Most setters that change visible state
 * call refresh on every registered Refreshable, and preference edits reach the same setters
 * through onSharedPreferenceChanged. needsFetch and markFetched keep a per-page record of which
 * data keys were loaded, and handleAction weighs user actions to decide when a back press shows an
 * interstitial requested through buildAdRequest.
 */
package app.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.apps.views.WidgetType;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;
import app.di.ForecastText;
import app.di.PeriodResolver;
import app.di.ServiceLocator;
import com.google.gson.JsonArray;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ForecastSettings implements ScreenHost,
        SharedPreferences.OnSharedPreferenceChangeListener{
    /**
     * The four JSON arrays are stored by reference by their save and set methods and returned
     * unchanged by their getters, so a caller that mutates a returned array changes the one held
     * here.
     */
    JsonArray localArticles;
    JsonArray alertLayer;
    JsonArray regionArticles;
    JsonArray technicalMaps;
    /**
     * The endpoint URLs below only keep their empty initial values until the constructor body
     * runs; after that the constructor and setServers are the only places that fill them.
     */
    public String configurationUrl = "";
    public  String indexStoreUrl = "";
    private ArrayList<CityEntry> cityEntries;
    private int selectedDayIndex;
    /**
     * These are the data keys passed to needsFetch and markFetched; only cityForecastKey is
     * treated specially there. They are public static and not final, so assigning one anywhere
     * changes it for every instance.
     */
    public static String countryForecastKey = "countryforecast";
    public static String countryLocalArticlesKey = "countrylocalarticles";
    public static String countryRegionArticlesKey = "countryregionarticles";
    public static String countryWorldArticlesKey = "countryworldarticles";
    public static String countryCitiesKey = "countrycities";
    public static String cityForecastKey = "cityforecast";
    public static String cityHourlyForecastKey = "cityhourlyforecast";
    public static String appConfigurationKey = "appconfiguration";
    public static String countryAlertsKey = "countryalerts";
    public static String countryTechnicalMapsKey = "countrytechnicalmaps";
    /**
     * Maps a page index to the set of data keys recorded by markFetched; a missing entry means
     * nothing was recorded for that page.
     */
    private HashMap<Integer, Set<String>> fetchedKeys = new HashMap<Integer, Set<String>>();
    private boolean adEnabled = false;
    private boolean sharedFlag = false;
    /**
     * In getLastDate, hours below this value still belong to the previous date; with 4, hours 0 to
     * 3 map back one day.
     */
    public static int dayStartHour = 4;
    private int hourOfDay;
    private String lastDate;
    public static int cacheDays = 8;
    private AdConfig adSettings;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private boolean inEeaOrUnknown = false;
    public String mapDataUrl = "";
    public String flagsUrl = "";
    public String articlesListUrl = "";
    public String commentsListUrl = "";
    /**
     * arServerHost backs most endpoints, while frServerHost serves the article list, article
     * details and alert detail URLs; setServers replaces both.
     */
    private String arServerHost = "ar.forecast.example";
    private String frServerHost = "fr.forecast.example";
    public String articleDetailsUrl = "";
    public String weatherDetailUrl = "";
    public String weatherDataUrl = "";
    public String weatherHourlyUrl = "";
    public String alertDetailUrl = "";
    public String  addCommentUrl = "";
    public String  addLikeUrl = "";
    /**
     * These three URLs are static, so rebuilding them for one instance, through the constructor or
     * setServers, changes them for all instances.
     */
    public static String mapsUrl = "";
    public static String nearbyCityUrl = "";
    public static String locationsUrl = "";
    private Intent pendingIntent;
    /**
     * Weighted count of user actions since the last interstitial; handleAction and setLastAction
     * add to it, and only a shown interstitial resets it to 0.
     */
    private int actionCounter = 0;
    /**
     * Once set, handleAction compares actionCounter against adMaxInterval instead of adInterval.
     */
    private boolean adShown = false;
    /**
     * These three are the values getAdTypeValue hands out per ad network.
     */
    private int facebookAdType = 1;
    private int admobAdType = 0;
    private int defaultAdType = 2;
    private int zeroValue = 0;
    private int oneValue = 1;
    private int twoValue = 2;
    private String adCode = "AAFA";
    private boolean adFlag = false;
    private String adUnitId = "YOUR_AD_UNIT_ID";
    private GeoPoint updateListeners = new GeoPoint() ;
    /**
     * Number of interstitials shown by handleAction. It is only ever incremented, so once it
     * reaches adMinInterval no further interstitial is shown.
     */
    private int adCounter = 0;
    /**
     * These are the thresholds handleAction uses: adInterval before the first interstitial and
     * adMaxInterval after it. adMinInterval caps how many are shown and is not a threshold.
     */
    private int adInterval = 3;
    private int adMaxInterval = 6;
    private int adMinInterval = 2;     

    public String serverMessage = "";
    public String apiBaseUrl = "http://ar.forecast.example/api/";
    private WidgetType displayMode = WidgetType.WEATHER_CONDITION;
    private Day dayRange = Day.DAY_ONE;
    private boolean showFlag = true;
    private String favoriteKey = "";
    /**
     * selectedCityId changes only through setSelectedCityId, while cityId below mirrors the stored
     * preference through attachActivity, onSharedPreferenceChanged and reload.
     */
    private int selectedCityId = -1; 
    private boolean alertEnabled = true;
    private long refreshTime = 0; 
    private int cityId = -1; 
    private boolean favoritesEnabled = true; 
    private MapPlace dataLoader = null; 
    private boolean customFlag = false;
    private String customValue = "";
    private String customText = "";
    private boolean debugFlag = false;
    private String countryCode = "92";
    private Map<String, CityEntry> cityCache = new HashMap<String, CityEntry>(); 
    private String defaultCity = "Riyad"; 
    private boolean metricFlag = true; 
    private boolean compactLayout = false; 
    private boolean animatedIconsFlag = false;  
    private boolean animatedIcons = false;  
    private Units temperatureUnit = Units.C;
    private SpeedUnit windUnit = SpeedUnit.KMPH;
    private boolean notifyFlag = true;
    private long timeoutMillis = 30000L;
    private boolean premiumFlag = false;
    private int retryCount = 0;
    private String lastError = "";
    ForecastRepository forecastRepository;
    private boolean offlineFlag = false;
    private boolean favoriteLoaded = false;
    private String networkType = "NONE";
    private String primaryServer = "";
    private String secondaryServer = "";
    private String mainServerName = "";
    private String fallbackServerName = "";
    /**
     * Stays NONE until setSelectedDay is called; getDayView returns null for NONE.
     */
    private Day selectedDay = Day.NONE;
    /**
     * These hour limits go to PeriodResolver.resolve together with hourOfDay to pick the first
     * day's DayPart.
     */
    private int morningLimit = 10;
    private int noonLimit = 15;
    private int eveningLimit = 20;
    private int pageIndex = 0;
    MainActivity mainActivity;  
    private Season season = Season.WINTER;
    private boolean premiumEnabled = false;  
    private boolean readyFlag = false;  
    private int retryIndex = 0;  
    private boolean menuOpen = false;
    private boolean hourlyFlag = true; 
    private boolean dailyFlag = true;   
    private boolean gridFlag = true;  
    private int itemLimit = 20;  
    /**
     * Refreshables that notifyViewListeners tells to redraw, kept in insertion order; the same
     * listener may appear more than once.
     */
    private Collection<Refreshable> viewListeners;  
    String token;
    
    @Override
    public JsonArray getAlertLayer() {
		return alertLayer;
	}
    @Override
	public JsonArray getTechnicalMaps() {
		return technicalMaps;
	}
    @Override
	public void saveRegionArticles(JsonArray regionArticles) {
		this.regionArticles = regionArticles;
	}
    @Override
	public void setTechnicalMaps(JsonArray technicalMaps) {
		this.technicalMaps = technicalMaps;
	}
    /**
     * Holds which DayPart each of the seven days shows. The constructor fills every day, so
     * getDayViewValue returns null only for a Day outside DAY_ONE to DAY_SEVEN.
     */
    private HashMap<Day, DayPart> dayViews;
    List<String> serverList;
   @Override
   public int getItemLimit() {
   	return itemLimit;
      }
   @Override
   public boolean isFavoriteLoaded() { 
       return favoriteLoaded;
   } 
   @Override
   public MainActivity getMainActivity() {
		return mainActivity;
	}
   @Override
   public  boolean isCompact() {
    	return compactLayout;
     }
   @Override
   public JsonArray getLocalArticles() {
		return localArticles;
	}
   @Override
   public Day getSelectedDay() { 
       return selectedDay;
   } 
   @Override
   public boolean isReady() {
       return adFlag;
    } 
   
   @Override
   public String getFallbackServerName() {   
       return fallbackServerName;
   } 
   @Override
   public int getNoonLimit() { 
       return noonLimit;
   } 

   @Override
   public JsonArray getRegionArticles() {
       return regionArticles;
   }
    
   @Override
   public boolean isFirestoreEnabled() { 
       // KITKAT is API 19, so this is true only with the shared flag set on API 20 or higher.
       return sharedFlag && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
   } 
    
   @Override
   public String getSecondaryServer() { 
       return secondaryServer;
   } 
    
   @Override
   public boolean isHourly() { 
       return animatedIconsFlag;
   } 
   
   @Override
   public List<String> getServerList() {
   	// Without a stored list, each call splits the built-in dash-separated string into a new
   	// three-element list. That list is not kept, so edits to it are lost and the next call builds
   	// a fresh one.
   	List<String> sl = null;
   	if(serverList==null) {
   		sl = new ArrayList<String>(
   			    java.util.Arrays.asList("ar.forecast.example-fr.forecast.example-fst".split("-")));
   		return sl;
   	}
   	else {
   		return serverList;
   	}
      }
   /**
    * Builds every endpoint from the two default hosts, creates the empty listener list, seeds the
    * day parts and takes the repository from ServiceLocator. No activity is attached yet, so
    * nothing here touches views or preferences.
    */
   public ForecastSettings()
   {
       super();
       arServerHost = "ar.forecast.example";    
       indexStoreUrl = "http://" + arServerHost + "/api/indexstore.php";
       mapDataUrl = "http://" + arServerHost + "/api/mapdata.php";
       flagsUrl = "http://" + arServerHost + "/api/icons/countryflags/";
       mapsUrl= "http://" + arServerHost + "/api/maps.php";
       
       articlesListUrl = "http://" + frServerHost + "/api/infos/articleslist.php?p=articles214list";
       commentsListUrl = "http://" + arServerHost + "/api/comments/commentslist.php?p=comments214list";
       articleDetailsUrl = "http://" + frServerHost + "/api/infos/articledetails.php?p=articles58descpt";
       weatherDetailUrl = "http://" + arServerHost + "/api/information/weatherdetail.php?p=articles58descpt";
       weatherDataUrl = "http://" + arServerHost + "/api/weatherdata.php?cityid=";
       weatherHourlyUrl = "http://" + arServerHost + "/api/weatherhourlydata.php?cityid=";
       
       addCommentUrl = "http://" + arServerHost + "/api/comments/addcom.php";
       addLikeUrl = "http://" + arServerHost + "/api/likes/add_like.php";
       
       configurationUrl =  "http://" + arServerHost + "/api/configurationdata.php?country="; 
       
     
       alertDetailUrl = "http://" + frServerHost + "/api/infos/alertdetail.php?p=articles58descpt";
       serverMessage = "http://" + arServerHost + "/api/infos/technicalmaps.php?p=articles58descpt";
  
       nearbyCityUrl = "http://" + arServerHost + "/api/lookupfornearbycity.php?format=json&city=";
       mapsUrl= "http://" + arServerHost + "/api/maps.php";
       locationsUrl= "http://" + arServerHost + "/api/locations.php?city=";
      
       viewListeners = new ArrayList<Refreshable>();
       
       dayViews = new HashMap<Day,DayPart>();
       // hourOfDay is still 0 here because nothing has set it. The first day's part is therefore
       // resolved for midnight with limits 10, 15 and 20, and attachActivity resolves it again.
       DayPart dayPart = PeriodResolver.resolve(getHourOfDay(), getMorningLimit(), getNoonLimit(), getEveningLimit());
       dayViews.put(Day.DAY_ONE, dayPart);
       // Days two to seven always start on MORNING.
       dayViews.put(Day.DAY_TWO, DayPart.MORNING);
       dayViews.put(Day.DAY_THREE, DayPart.MORNING);
       dayViews.put(Day.DAY_FOUR, DayPart.MORNING);
       dayViews.put(Day.DAY_FIVE, DayPart.MORNING);
       dayViews.put(Day.DAY_SIX, DayPart.MORNING);
       dayViews.put(Day.DAY_SEVEN, DayPart.MORNING);
       ServiceLocator sl = ServiceLocator.INSTANCE;
       // The repository is looked up by its class name string. needsFetch calls it for the city
       // forecast key, so a missing registration only shows up there.
       forecastRepository = 
    		   (ForecastRepository)sl.lookup(ForecastRepository.class.getName());
    }
   
   /**
    * Calls refresh on each listener in order on the calling thread. A listener that adds or
    * removes listeners from inside refresh breaks the ArrayList iteration with a
    * ConcurrentModificationException.
    */
   private void notifyViewListeners() { 
       Iterator<Refreshable> iter = viewListeners.iterator();
       while (iter.hasNext()) {         
           Refreshable viewListener = iter.next();
           viewListener.refresh();
       }
   } 
   @Override
   public   Map<String, List<String>> getRequestParams() {
       // Each value is a one-element list. The package lookup and all encoding calls share one
       // try, so a failure leaves only the entries added before it, and the map is still returned.
       Map<String, List<String>> params = new HashMap<String, List<String>>();
       try {
       // The versionCode comes from the application context rather than the attached activity, so
       // this works before attachActivity.
       PackageInfo pInfo = MeteoMaroc.getAppContext().getPackageManager().getPackageInfo( MeteoMaroc.getAppContext().getPackageName(), 0);
       params.put("appversion", 
       		java.util.Arrays.asList(
       		URLEncoder.encode(String.valueOf(pInfo.versionCode), "UTF-8")) );
      
       params.put("applanguage", java.util.Arrays.asList(
    		   URLEncoder.encode("EN", "UTF-8")) );
       params.put("appname", java.util.Arrays.asList(
    		   URLEncoder.encode("WEATHER_DANEMARK", "UTF-8")) );
       params.put("country", java.util.Arrays.asList(
    		   URLEncoder.encode("Danemark", "UTF-8")) );
       params.put("countryid", java.util.Arrays.asList(
               "44") );
       // The token is added without URL encoding. Until setToken is called, this list holds a
       // single null.
       params.put("token", java.util.Arrays.asList(token) );
       }catch(Exception ex) {
    	   ex.printStackTrace();
       }
       return params;
    }
   @Override
   public String getUserId() {
       // Uses the attached activity as the context, so attachActivity must run first; the change
       // listener is registered again on every call.
       SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
    		   getMainActivity());
	   prefs.registerOnSharedPreferenceChangeListener(this);
       // When the preference is missing, the key name itself is returned as the id.
       return prefs.getString("danemarkusrid", 
       		"danemarkusrid");
    }
   @Override
   public int getSelectedDayIndex() {
		return selectedDayIndex;
	}
   public void setInEeaOrUnknown(boolean inEeaOrUnknown) {
		this.inEeaOrUnknown = inEeaOrUnknown;
	}
   public void setFavoritesEnabled(boolean favoritesEnabled) {
		this.favoritesEnabled = favoritesEnabled;
		// Listeners are refreshed on every call, even when the value is unchanged;
		// onSharedPreferenceChanged and attachActivity compare first and only call this on a
		// difference.
		notifyViewListeners();
	}
   public void setAnimatedIcons(boolean animatedIcons) {
		this.animatedIcons = animatedIcons;
		notifyViewListeners();
	}
   public void setFirestoreEnabled(boolean firestoreEnabled) {
		this.sharedFlag = firestoreEnabled;
	}
   @Override
   public  Season getSeason()
   {
       return this.season;
   } 
   
   @Override
   public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	   // Each branch reads the changed value with the same default that attachActivity uses, and
	   // calls the setter only when the value differs from the current field. Keys other than
	   // these seven are ignored.
	   if(key.equals("danemarkdisplayedfavoriscity")){
			String cityName = prefs.getString("danemarkdisplayedfavoriscity",
					"Copenhaguen");
			if (!cityName.equals(getDefaultCity())) {
				setDefaultCity(cityName);
			}
	   }
	   else if(key.equals("danemarkweathercityid")){
			// 954 is the same fallback id used by attachActivity and reload, so all three agree
			// when the preference is absent.
			int cityId = prefs.getInt("danemarkweathercityid", 954);
			if (cityId != getCityId()) {
				setCityId(cityId);
			}
	   }
	   else if(key.equals("favorisdisplay")){
			boolean favoritesEnabled = prefs.getBoolean(
					    		   "favorisdisplay", true); 
			if (favoritesEnabled
					!= isFavoritesEnabled()) {
				setFavoritesEnabled(
						favoritesEnabled);
			}
	   }   
	   else if(key.equals("animatedicons")){
		   boolean animatedIcons = prefs.getBoolean(
				   "animatedicons", true);
			if (animatedIcons
					!= isAnimatedIcons()) {
				setAnimatedIcons(
						animatedIcons);
			}     
	   }
	   else if(key.equals("alertdisplay")){
		   boolean enabled = prefs.getBoolean(
				   "alertdisplay", true);
			if (enabled
					!= isAlertEnabled()) {
				setAlertEnabled(
						enabled);
			} 
	   }
	   else if(key.equals("temperature")){
		   String unitSetting = prefs.getString(
					   "temperature", "c");
		       Units temperatureUnit =
		             Units.C;
		             // Only an exact "F" selects Fahrenheit; the default "c" and any other text
		             // give Celsius.
		             if (unitSetting.equals("F")) {
		                temperatureUnit = Units.F;
		             } 
			if (!getTemperatureUnit().equals(
					temperatureUnit)) {
				setTemperatureUnit(
						temperatureUnit);
			}     
	   }
	   else if(key.equals("wind")){
		   String unitSetting = prefs.getString(
				   "wind", "kmph");
	       SpeedUnit windUnit =
	       SpeedUnit.KMPH;
	       // Only the exact text "mph" switches units; any other stored value keeps km/h.
	       if (unitSetting.equals("mph")) {
	          windUnit = SpeedUnit.MPH;
	       }                    
		   
			if (!getWindUnit().equals(
					windUnit)) {
				setWindUnit(
						windUnit);
			}   
	   }
   }
   
   @Override
   public  String getPrimaryServer()
   {
       return this.primaryServer;
   } 
   
   @Override
   public  int getPageIndex()
   {
       return this.pageIndex;
   } 
  

   @Override
   public  String getNetworkType()
   {
       return this.networkType;
   } 
   
   @Override
   public  boolean isAdsEnabled()
   {
       return this.adEnabled;
   } 
   
   @Override
   public  String getLastError()
   {
       return this.lastError;
   }

   @Override
   public  String getMainServerName()
   {
       return this.mainServerName;
   }

   @Override
   public  int getEveningLimit()
   {
       return this.eveningLimit;
   }
   
   @Override
   public  boolean isInEeaOrUnknown()
   {
       return this.inEeaOrUnknown;
   }

   @Override
   public  SpeedUnit getWindUnit()
   {
       return this.windUnit;
   }

   @Override
   public  int getHourOfDay()
   {
       return this.hourOfDay;
   }

   @Override
   public  String getAdCode()
   {
       return this.adCode;
   }

   // True while no data was recorded yet for this key and id
   @Override
   public  boolean needsFetch(String dataKey, int pageIndex)
   {
       // For the city forecast key, data the repository already holds for this index also counts
       // as loaded. needsFetch with that key and index 3 is false once getCity(3) is non-null,
       // even if markFetched was never called for 3.
       if(cityForecastKey.equals(dataKey)) {
        return forecastRepository.getCity(pageIndex) == null && (fetchedKeys.get(pageIndex) == null || 
       		(fetchedKeys.get(pageIndex) != null
                && !fetchedKeys.get(pageIndex).contains(dataKey)));
       }
       else {
           // For any other key, the result stays true until markFetched(dataKey, pageIndex) has
           // run. Keys are tracked per page, so marking page 2 leaves page 3 still needing the
           // fetch.
           return fetchedKeys.get(pageIndex) == null || 
           		(fetchedKeys.get(pageIndex) != null
                           && !fetchedKeys.get(pageIndex).contains(dataKey));
       }
   }

   @Override
   public  void markFetched(String dataKey, int pageIndex)
   {
       // The page's set is created on first use, and marking the same key twice leaves a single
       // entry. No method here removes entries, so a key stays marked for the life of this object.
       Set<String> set = fetchedKeys.get(pageIndex);
       if (set == null) {
           set = new HashSet<String>();
           set.add(dataKey);
           fetchedKeys.put(pageIndex, set);
       }
       else {
           set.add(dataKey);
       }
   }

   @Override
   public  void setAdUnitId(String adUnitId)
   {
       this.adUnitId = adUnitId;
   }


   @Override
   public  void setSelectedCityId(int selectedCityId)
   {
       this.selectedCityId = selectedCityId;
       // Every call refreshes all listeners, whether or not the id changed.
       notifyViewListeners();
   }


   @Override
   public  String getDefaultCity()
   {
       return this.defaultCity;
   }

   /**
    * Opening or closing the menu refreshes every listener, even if the state is unchanged.
    */
   @Override
   public  void setMenuOpen(boolean menuOpen)
   {
       this.menuOpen = menuOpen;
       this.notifyViewListeners();
   }


   @Override
   public  int getCityId()
   {
       return this.cityId;
   }


   public          void setAlertEnabled(boolean enabled)
   {
       this.alertEnabled = enabled; 
       this.notifyViewListeners();
   }


   @Override
   public  boolean isFavoritesEnabled()
   {
       return this.favoritesEnabled;
   }

   @Override
   public  boolean isAnimatedIcons()
   {
       return this.animatedIcons;
   }

   @Override
   public  AdConfig getAdConfig()
   {
       return this.adSettings;
   }


   @Override
   public  void setKeepAlive(boolean keepAlive)
   {
       this.notifyFlag = keepAlive;
   }

   @Override
   public  void setHourOfDay(int hourOfDay)
   {
       this.hourOfDay = hourOfDay;
   }

   @Override
   public  String getLastDate()
   {
       // A stored date is shifted back one day while hourOfDay is below dayStartHour. With
       // dayStartHour 4, hourOfDay 2 returns the day before lastDate, and hourOfDay 4 returns
       // lastDate itself.
       if (lastDate != null && !"".equals(lastDate)) {
           if (hourOfDay < dayStartHour) {
               return ForecastText.previousDay(lastDate);
           } else {
               return lastDate;
           }
       }
       else {
          // A null or empty lastDate falls back to today's device date as yyyy-MM-dd, without the
          // early-hour shift.
          return
            new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
       }
   }

   @Override
   public  boolean isDailyEnabled()
   {
       return this.dailyFlag;
   }

   @Override
   public  void setAdMaxInterval(int adInterval)
   {
       this.adMaxInterval = adInterval; 
   }

   @Override
   public  Units getTemperatureUnit()
   {
       return this.temperatureUnit;
   }

   @Override
   public  void setMorningLimit(int morningLimit)
   {
       this.morningLimit = morningLimit;
   } 

   @Override
   public void setItemLimit(int itemLimit) {
		this.itemLimit = itemLimit;
	}

   @Override
   public  void setCityId(int cityId)
   {
       this.cityId = cityId;
       this.notifyViewListeners();
   }


   @Override
   public          void setPageIndex(int pageIndex)
   {
       this.pageIndex = pageIndex; 
   }


   @Override
   public void setSelectedDay(Day day) { 
       selectedDay = day; 
       // Listeners are refreshed even if the same day is set again.
       notifyViewListeners();
   }
   @Override
   public  View getDayView(Day day)
   {
       // Looks the layout up in the attached activity, so attachActivity must come first. Any Day
       // outside the seven, such as NONE, returns null.
       View layout = null;
       if (day ==
           Day.DAY_ONE) {
          layout = mainActivity.findViewById(R.id.day1Layout);
       } 
       else if (day ==
           Day.DAY_TWO) {
          layout = mainActivity.findViewById(R.id.day2Layout);
       } 
       else if (day ==
           Day.DAY_THREE) {
          layout = mainActivity.findViewById(R.id.day3Layout);
       } 
       else if (day ==
           Day.DAY_FOUR) {
          layout = mainActivity.findViewById(R.id.day4Layout);
       } 
       else if (day ==
           Day.DAY_FIVE) {
          layout = mainActivity.findViewById(R.id.day5Layout);
       } 
       else if (day ==
           Day.DAY_SIX) {
          layout = mainActivity.findViewById(R.id.day6Layout);
       } 
       else if (day ==
           Day.DAY_SEVEN) {
          layout = mainActivity.findViewById(R.id.day7Layout);
       } 
       return layout;
   } 
   
   @Override
   public  void saveLocalArticles(JsonArray localArticles)
   { 
       this.localArticles = localArticles;
   } 

   @Override
   public  void setGridFlag(boolean gridFlag)
   { 
       this.gridFlag = gridFlag;
   } 
   
   
   public          void setServerList(List<String> serverList)
   {
       this.serverList = serverList; 
   } 
   
   
   @Override
   public          void setAlertLayer(JsonArray alertLayer)
   { 
       this.alertLayer = alertLayer;
   } 


   @Override
   public  void setDailyEnabled(boolean dailyEnabled)
   {
       this.dailyFlag = dailyEnabled;
   }

   public  void setConsentStatus(ConsentStatus status)
   {
       consentStatus = status;
   }
   
   @Override
   public void setAdCode(String code) { 
       adCode = code;
   } 
   
   @Override
   public  int getAdTypeValue(AdNetwork adNetwork)
   {
       // ADMOB maps to admobAdType (0) and the other named network to facebookAdType (1); any
       // other network gets defaultAdType (2).
       int adNetworkValue = defaultAdType;
       switch (adNetwork) {
       case ADMOB:
           adNetworkValue = admobAdType;
           break;
       case FACEBOOK:
           adNetworkValue = facebookAdType;
           break;
       }
       return adNetworkValue;
   }

   @Override
   public ArrayList<CityEntry> getCityEntries() {
		return cityEntries;
	} 
   @Override
   public  void addViewListener(Refreshable viewListener) {
       // The new listener is refreshed at once so it starts from the current state. A listener
       // added twice refreshes twice per notification, and removeViewListener drops only one
       // occurrence.
       viewListeners.add(viewListener); 
       viewListener.refresh();
   }
   @Override
   public void removeViewListener(Refreshable view) {
       viewListeners.remove(view);
   }
   @Override
   public          void setAdInterval(int adInterval)
   {
       this.adInterval = adInterval; 
   }


   public  ConsentStatus getConsentStatus()
   {
       return consentStatus;
   }

   @Override
   public          void setOfflineFlag(boolean cityChanged)
   {
       // The argument is stored in customFlag. Passing false also empties customValue, and
       // listeners are refreshed either way.
       this.customFlag = cityChanged; 
       if(!customFlag) {
    	   customValue = "";
       }
       this.notifyViewListeners();
   } 

   @Override
   public  void setOfflineMode(boolean offline)
   {
       this.offlineFlag = offline;
   }
   

   @Override
   public  DayPart getDayViewValue(Day day)
   {
       return dayViews.get(day);
   } 


   
   @Override
   public  void setPremium(boolean premium)
   {
       this.premiumEnabled = premium;
   }

   @Override
   public  void setDayViewValue(Day day, DayPart dayPart)
   {
       // Replacing a day's part refreshes every listener, even if the part is the same.
       dayViews.put(day, dayPart); 
       notifyViewListeners();
   }

   @Override
   public          void setDayRange(Day dayRange)
   {
	   // Listeners are only notified when the range actually changes.
	   if(!this.dayRange.
        		equals(dayRange)) {
       this.dayRange = dayRange;
       notifyViewListeners();
	   }
   }
   

   @Override
   public  void setAdConfig(AdConfig adSettings)
   {
       this.adSettings = adSettings; 
   }


   @Override
   public  void setDefaultCity(String defaultCity)
   {
       this.defaultCity = defaultCity;
       // This is called unconditionally by attachActivity, so attaching always refreshes listeners
       // at least for the city id and this name.
       notifyViewListeners();
   } 

   @Override
   public          void setDataLoader(GeoPoint loader)
   {
       // Stores the loader, then refreshes every view listener through notifyUpdateListeners,
       // which also logs each one to standard error.
       this.updateListeners = loader;
       notifyUpdateListeners();
   } 

   @Override
   public  void setRefreshTimeMillis(long refreshTime)
   {
       this.refreshTime = refreshTime;
       // Setting the refresh time refreshes all listeners, even when the value is unchanged.
       notifyViewListeners();
   }
   
   @Override
   public  void setNoonLimit(int noonLimit)
   {
       this.noonLimit = noonLimit;
   }


   @Override
   public  void setSeason(Season season)
   {
       this.season = season;
   }

   @Override
   public  void setFavoriteLoaded(boolean favoriteLoaded)
   {
       this.favoriteLoaded = favoriteLoaded;
   }

   public  int getAdInterval() { 
       return this.adInterval;
   } 


   @Override
   public  void setEveningLimit(int eveningLimit)
   {
       this.eveningLimit = eveningLimit;
   }


   /**
    * Call once the main activity exists and before any method that uses it. City id and city name
    * are always set, refreshing listeners each time, while animated icons and units are set only
    * when they differ from the current fields.
    */
   @Override
   public  void attachActivity(MainActivity mainActivity)
   { 
       // The first day's part is resolved again with the current hourOfDay, replacing the midnight
       // value chosen in the constructor.
       DayPart dayPart = PeriodResolver.resolve(getHourOfDay(), 
               getMorningLimit(), getNoonLimit(), getEveningLimit());
       // Must come before loadAd, which builds the interstitial from mainActivity.
       this.mainActivity = mainActivity; 
       setDayViewValue(Day.DAY_ONE, dayPart);
       loadAd();        
       SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
       		getMainActivity());
	   // The SharedPreferences implementation holds change listeners weakly, so this registration
	   // lasts only while this object is referenced elsewhere. Registering before reading the
	   // values means later edits are not missed.
	   prefs.registerOnSharedPreferenceChangeListener(this);
	   
		int cityId = prefs.getInt("danemarkweathercityid", 
				954);
		setCityId(cityId);
		
		String cityName = prefs.getString("danemarkdisplayedfavoriscity",
				"Copenhaguen");
		setDefaultCity(cityName);
		boolean animatedIcons = prefs.getBoolean(
				    			   "animatedicons", true);
		if (animatedIcons
				!= isAnimatedIcons()) {
			setAnimatedIcons(
					animatedIcons);
		} 
      	  String unitSetting = prefs.getString(
			   "temperature", "c");
        Units temperatureUnit =
             Units.C;
             if (unitSetting.equals("F")) {
                temperatureUnit = Units.F;
             } 
		if (!getTemperatureUnit().equals(
				temperatureUnit)) {
			setTemperatureUnit(
					temperatureUnit);
		}
		String windSetting = prefs.getString(
			    			   "wind", "kmph");
		    SpeedUnit windUnit =
		       SpeedUnit.KMPH;
		       if (windSetting.equals("mph")) {
		          windUnit = SpeedUnit.MPH;
		       }     
		if (!getWindUnit().equals(
				windUnit)) {
			setWindUnit(
					windUnit);
		} 
   } 
   
   
   @Override
   public int getSelectedCityId() {
   	return selectedCityId;
      } 
   
   @Override
   public       void setLastDate(String lastDate)
   { 
       this.lastDate = lastDate;
   }

   @Override
   public  void setCompactMode(boolean compactMode)
   {
       this.animatedIconsFlag = compactMode;
   }

   @Override
   public  void setDisplayMode(WidgetType displayMode)
   {
       this.displayMode = displayMode;
       // TIDE and EPHEMERIS force the first four days back to MORNING, overriding any part set
       // through setDayViewValue; days five to seven keep theirs.
       if(displayMode.equals(WidgetType.TIDE) ||
    		   displayMode.equals(WidgetType.EPHEMERIS)) {
    	   dayViews.put(Day.DAY_ONE, DayPart.MORNING);
           dayViews.put(Day.DAY_TWO, DayPart.MORNING);
           dayViews.put(Day.DAY_THREE, DayPart.MORNING);
           dayViews.put(Day.DAY_FOUR, DayPart.MORNING);

       }
       updateDay(Day.DAY_ONE, getDayViewValue(Day.DAY_ONE), 
    		   ForecastText.dateForDay(Day.DAY_ONE, this));
       updateDay(Day.DAY_TWO, getDayViewValue(Day.DAY_TWO), 
    		  ForecastText.dateForDay(Day.DAY_TWO, this));
       updateDay(Day.DAY_THREE, getDayViewValue(Day.DAY_THREE),
    		   ForecastText.dateForDay(Day.DAY_THREE, this));
       updateDay(Day.DAY_FOUR, getDayViewValue(Day.DAY_FOUR),
    		   ForecastText.dateForDay(Day.DAY_FOUR, this));
       updateDay(Day.DAY_FIVE, getDayViewValue(Day.DAY_FIVE),
    		   ForecastText.dateForDay(Day.DAY_FIVE, this));
       updateDay(Day.DAY_SIX, getDayViewValue(Day.DAY_SIX),
    		   ForecastText.dateForDay(Day.DAY_SIX, this));
       updateDay(Day.DAY_SEVEN, getDayViewValue(Day.DAY_SEVEN),
    		   ForecastText.dateForDay(Day.DAY_SEVEN, this));
       notifyViewListeners();
   } 
   
   private void updateDay(Day day, DayPart morning, String dateForDay) {
	}

   @Override
   public  Day getDayRange()
   {
       return this.dayRange; 
   } 

   @Override
   public  WidgetType getDisplayMode()
   {
       return this.displayMode;
   }

   @Override
   public  int getDayWeight(Day day)
   {
       DayPart dayViewValue = getDayViewValue(day);
       if (!dayViewValue.equals(DayPart.EVENING)) {
           dayViewValue.equals(DayPart.NIGHT);
       }
       return 0; 
   }

   @Override
   public  void setLastError(String lastError)
   {
       this.lastError = lastError;   
       this.notifyViewListeners();
   }

   public  void setWindUnit(SpeedUnit windUnit)
   {
       this.windUnit = windUnit; 
       // Listeners are refreshed on every call; the preference paths only call this after
       // comparing units.
       this.notifyViewListeners();
   }

   public  void setTemperatureUnit(Units temperatureUnit)
   {
       // Listeners are refreshed below even when the unit is unchanged.
       if (this.temperatureUnit != temperatureUnit) {
           this.temperatureUnit = temperatureUnit; ;
       }
       this.notifyViewListeners();
   }

   @Override
   public  boolean isGridEnabled()
   {
       return this.gridFlag;
   }

   public  void setToken(String token)
   {
       this.token = token;
   }

   @Override
   public  void setTimeoutMillis(long timeoutMillis)
   {
       this.timeoutMillis = timeoutMillis;
   }

   public  void setFirestoreFlag(boolean firestoreEnabled)
   {
       sharedFlag = firestoreEnabled; 
   }


   @Override
   public  int getMorningLimit()
   {
       return morningLimit;
   }

   
   /**
    * Only persists the two names under fallbackserver and mainserver and changes no field here, so
    * setServers must be called separately to move the URLs. commit writes synchronously on the
    * calling thread, and its result is ignored.
    */
   public          void saveServers(Context context, String mainServer, String fallbackServer)
   {
       SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
       SharedPreferences.Editor editor = prefs.edit();
       editor.putString("fallbackserver", fallbackServer);
       editor.putString("mainserver", mainServer);
       editor.commit();
   }


   /**
    * Reaches the same listeners as notifyViewListeners, but logs each refresh to standard error.
    */
   public void notifyUpdateListeners() { 
       for (Refreshable listener : viewListeners) {
           listener.refresh(); 
           System.err.println(" SYSTEM listener notified " + listener);
       }
   } 
   /**
    * server1 replaces the main host and server2 the article host. Every URL is rebuilt as plain
    * http from them, including apiBaseUrl, which the constructor leaves at its initial value. The
    * three static URLs change for every instance.
    */
   public  void setServers(String server1, String server2)
   {
       this.arServerHost = server1;
       this.frServerHost = server2; 
      
       indexStoreUrl = "http://" + arServerHost + "/api/indexstore.php";
       mapDataUrl = "http://" + arServerHost + "/api/mapdata.php";
       flagsUrl = "http://" + arServerHost + "/api/icons/countryflags/";
       mapsUrl= "http://" + arServerHost + "/api/";
       articlesListUrl = "http://" + frServerHost + "/api/infos/articleslist.php?p=articles214list";
       commentsListUrl = "http://" + arServerHost + "/api/comments/commentslist.php?p=comments214list";
       articleDetailsUrl = "http://" + frServerHost + "/api/infos/articledetails.php?p=articles58descpt";
       addCommentUrl = "http://" + arServerHost + "/api/comments/addcom.php";
       addLikeUrl = "http://" + arServerHost + "/api/likes/add_like.php";
       weatherDetailUrl = "http://" + arServerHost + "/api/information/weatherdetail.php?p=articles58descpt";
       weatherDataUrl = "http://" + arServerHost  + "/api/weatherdata.php?cityid=";
       weatherHourlyUrl = "http://" + arServerHost  + "/api/weatherhourlydata.php?cityid=";
       alertDetailUrl = "http://" + frServerHost + "/api/infos/alertdetail.php?p=articles58descpt";
       serverMessage = "http://" + arServerHost + "/api/infos/technicalmaps.php?p=articles58descpt";
       nearbyCityUrl = "http://" + arServerHost + "/api/lookupfornearbycity.php?format=json&city=";
       mapsUrl= "http://" + arServerHost + "/api/maps.php";
       locationsUrl= "http://" + arServerHost + "/api/locations.php?city=";
       configurationUrl = "http://" + arServerHost + "/api/configurationdata.php?country=";
       apiBaseUrl = "http://" + arServerHost + "/api/";
   } 
   
   // Counts user actions; on back press an interstitial is shown once enough actions were counted
   @Override
   public  int handleAction(MapAction mapAction, Intent intent, Activity activity)
   {
       // The intent is stored for every action, so a back press replaces any earlier pending
       // intent, possibly with null.
       this.pendingIntent = intent;
       // MAP_MODE_SELECTION adds 3 and the other five listed actions add 2. Anything else,
       // including BACK_PRESSED, adds nothing.
       switch (mapAction) {
           case ALERT_MENU_SELECTION:
               actionCounter += 2;
               break;
           case ARTCILE_SELECTION:
               actionCounter += 2;
               break;
           case MAP_MODE_SELECTION:
               actionCounter += 3;
               break;
           case MAP_SLIDING:
               actionCounter += 2;
               break;
           case MENU_SELECTION:
               actionCounter += 2;
               break;
           case PERIOD_SELECTION:
               actionCounter += 2;
               break;
           default:
               break;
       }

       int adControl = getAdInterval();
       // An interstitial is only considered on a back press while premiumEnabled is set. With the
       // defaults, two menu selections make actionCounter 4. The first back press compares against
       // adInterval 3, so a loaded ad is shown, the counter resets to 0 and adCounter becomes 1.
       // After that adMaxInterval 6 applies, and once two have been shown no more appear.
       if (premiumEnabled &&
    		   MapAction.BACK_PRESSED.equals(mapAction)) {
           adControl = adShown ? getAdMaxInterval() : adControl;
           if (actionCounter >= adControl && 
        		   adCounter < getAdMinInterval()) {
               if (getAdView().isLoaded()) {
                   // The close listener is attached before show so it is in place when this ad
                   // closes.
                   getAdView().setAdListener(
                       new InterstitialCloseListener(this));
                   getAdView().show();
                   if (!adShown) {
                      adShown = true;
                   }
                   actionCounter = 0;
                   adCounter = adCounter + 1;
                   // An InterstitialAd object is shown only once, so a new one is created and
                   // loaded for the next time.
                   loadAd();                   
               } else {
            	   // If the ad has not finished loading, the back press goes straight to the main
            	   // page and the counter is kept, so the next qualifying back press tries again.
            	   if(mainActivity != null) {  
                       mainActivity.showMainPage();
            	   }
               }
           } else {               
               if (MapAction.BACK_PRESSED.equals(mapAction)) { 
            	   if(mainActivity != null) { 
                       mainActivity.showMainPage();
            	   }
               } else {
            	   if(mainActivity != null) { 
                   if (pendingIntent != null) {
                	   mainActivity.startActivity(pendingIntent);
                   }
            	   }
               }
           }
       } else {
           // Without the premium flag, or for any action other than a back press, the action is
           // carried out directly. A back press returns to the main page, and other actions start
           // the pending intent if one was given; both do nothing without an attached activity.
           if (MapAction.BACK_PRESSED.equals(mapAction)) { 
        	   if(mainActivity != null) { 
                   mainActivity.showMainPage();
        	   }
           } else {
        	   if(mainActivity != null) { 
            if (pendingIntent != null) {
            	mainActivity.startActivity(pendingIntent);
            }
        	   }
           }
       }

       // The return value is always 1, whichever branch ran.
       return 1; 
   } 

   @Override
   public int setLastAction(MapAction mapAction) {
       // Counts the same actions as handleAction without carrying any of them out; here
       // MAP_MODE_SELECTION adds 2 rather than 3.
       switch (mapAction) {
           case ALERT_MENU_SELECTION:
               actionCounter += 2;
               break;
           case ARTCILE_SELECTION:
               actionCounter += 2;
               break;
           case MAP_MODE_SELECTION:
               actionCounter += 2;
               break;
           case MAP_SLIDING:
               actionCounter += 2;
               break;
           case MENU_SELECTION:
               actionCounter += 2;
               break;
           case PERIOD_SELECTION:
               actionCounter += 2;
               break;
           default:
               break;
       }
       return 1;
   }
   

   @Override
   public com.google.android.gms.ads.AdRequest buildAdRequest() {
       // Personalized requests go out when the user is outside the EEA or consent is PERSONALIZED;
       // otherwise the AdMob adapter gets an extras bundle with npa set to 1. inEeaOrUnknown
       // starts false, so until setInEeaOrUnknown(true) is called the plain request is built
       // whatever the consent status.
       if(!isInEeaOrUnknown() ||
    		   getConsentStatus().equals(ConsentStatus.PERSONALIZED)) {
           return new com.google.android.gms.ads.AdRequest.Builder()                        
         		  .build(); 
       }
       else {
           // Request non-personalized ads
           Bundle bundleInsideEEA = new Bundle();
    	   bundleInsideEEA.putString("npa", "1");  
    	   
           com.google.android.gms.ads.AdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
           adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundleInsideEEA);
           return adRequestBuilder.build(); 
       } 
      
   }
   
   com.google.android.gms.ads.InterstitialAd adView;

  	/**
  	 * Null until loadAd first runs, which attachActivity does; handleAction calls isLoaded and
  	 * show on it.
  	 */
  	public  com.google.android.gms.ads.InterstitialAd getAdView() {	 
  		return adView;
       }

  	public void loadAd() {
   	 // Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
   	 // normally the main thread. The runnable is posted with no delay, so until it runs getAdView
   	 // returns the new, not yet loaded ad.
   	 final Handler handler = new Handler();
   	
   	 // Replaces any previous interstitial with one bound to the attached activity, so mainActivity
   	 // must be set before this call.
   	 adView = new com.google.android.gms.ads.InterstitialAd(mainActivity); 
   	  
   	handler.postDelayed(
   		new UiThreadRunnable(this), 0L);
   	}
	
	public int getAdMaxInterval() {
		return adMaxInterval;
	}
	
	public int getAdMinInterval() {
		return adMinInterval;
	}
	
	public boolean isAlertEnabled() {
		return alertEnabled;
	}

	/** Seconds the splash waits for the remote configuration before it asks for consent anyway. */
	public static int startupTimeoutSec = 5;

	// Plain state the remote configuration and the screens read; nothing here computes it.
	private boolean googleAdEnabled = true;
	private boolean interstitialEnabled = true;
	private boolean refreshEnabled = false;
	private int nightHour = 24;
	private String label = "";
	private String subtitle = "";
	private String localityName = "";
	private String source = "";
	private String alertCategory = "";
	private String alertValidity = "";
	private String alertLevel = "";
	private int alertLevelCode = 0;
	private boolean highLowEnabled = true;

	@Override
	public boolean isGoogleAdEnabled() {
		return googleAdEnabled;
	}

	@Override
	public boolean isInterstitialEnabled() {
		return interstitialEnabled;
	}

	@Override
	public void setCompact(boolean compact) {
		this.compactLayout = compact;
	}

	@Override
	public void setRefreshEnabled(boolean refreshEnabled) {
		this.refreshEnabled = refreshEnabled;
	}

	@Override
	public void setNightLimit(int nightHour) {
		this.nightHour = nightHour;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public String getHeaderText() {
		// A null subtitle is returned as an empty string, so callers can use the result without a
		// null check.
		return subtitle == null ? "" : subtitle;
	}

	@Override
	public void setLocalityName(String localityName) {
		this.localityName = localityName;
	}

	@Override
	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public void setServerName(String serverName) {
		// This is the only setter for mainServerName, which getMainServerName returns.
		this.mainServerName = serverName;
	}

	@Override
	public String getAlertCategory() {
		return alertCategory;
	}

	@Override
	public String getAlertValidity() {
		return alertValidity;
	}

	@Override
	public String getAlertLevel() {
		return alertLevel;
	}

	@Override
	public int getAlertLevelCode() {
		return alertLevelCode;
	}

	@Override
	public void setAlertSummary(String category, String validity, String levelText, int levelCode) {
		// All four alert values are replaced together. The getters return whatever the last call
		// stored, initially empty strings and 0.
		this.alertCategory = category;
		this.alertValidity = validity;
		this.alertLevel = levelText;
		this.alertLevelCode = levelCode;
	}

	@Override
	public boolean isHighLowEnabled() {
		return highLowEnabled;
	}

	@Override
	public void reload() {
		// Before attachActivity there is no context, so nothing is read.
		if (mainActivity == null) {
			return;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);
		// Assigns the fields directly instead of going through setCityId and setDefaultCity, so no
		// listener is refreshed. The defaults match those used in attachActivity.
		cityId = prefs.getInt("danemarkweathercityid", 954);
		defaultCity = prefs.getString("danemarkdisplayedfavoriscity", "Copenhaguen");
	}
}
