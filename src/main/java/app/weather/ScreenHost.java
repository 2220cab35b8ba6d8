/*
 * Declares the state the app's screens share: settings from the remote configuration, the selected
 * city, day and day part, ad pacing, alert data, cached JSON arrays and units. AdLoadRunnable
 * finds the instance through ServiceLocator under the ForecastSettings class name and calls
 * buildAdRequest on it. An implementation therefore has to be registered under that key before an
 * ad load runs. Views that implement Refreshable register through addViewListener and are removed
 * through removeViewListener.
 */
package app.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.apps.views.WidgetType;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.JsonArray;
import com.seltevex.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ScreenHost {
    int getNoonLimit();

    MainActivity getMainActivity();

    Day getSelectedDay();

    boolean isCompact();

    String getPrimaryServer();

    int getHourOfDay();

    Map<String, List<String>> getRequestParams();

    String getSecondaryServer();

    boolean isAlertEnabled();

    List<String> getServerList();

    int getItemLimit();

    int getPageIndex();

    /**
     * Takes one of the three AdNetwork values (FACEBOOK, ADMOB or MOPUB) and returns an int for
     * that network.
     */
    int getAdTypeValue(AdNetwork network);

    /**
     * Returns the DayPart chosen for a Day, which is the value that setDayViewValue stores.
     */
    DayPart getDayViewValue(Day day);

    void setPageIndex(int pageIndex);

    void setTimeoutMillis(long timeoutMillis);

    void setDayViewValue(Day day, DayPart dayPart);

    /**
     * Receives the AdConfig that Gson parsed from the remote configuration, whose flags are
     * strings rather than booleans.
     */
    void setAdConfig(AdConfig config);

    /**
     * Season has only two values, WINTER and SUMMER.
     */
    void setSeason(Season season);

    void saveLocalArticles(JsonArray articles);

    void attachActivity(MainActivity activity);

    void setAdUnitId(String adUnitId);

    void setPremium(boolean premium);

    /**
     * Pairs with markFetched, which records the key as fetched for that id.
     */
    boolean needsFetch(String key, int id);

    void setNoonLimit(int count);

    void setRefreshTimeMillis(long refreshTimeMillis);

    void setSelectedDay(Day day);

    void setTechnicalMaps(JsonArray maps);

    void setAdCode(String adCode);

    AdConfig getAdConfig();

    void setAlertLayer(JsonArray layer);

    void setDefaultCity(String defaultCity);

    void setCompact(boolean compact);

    View getDayView(Day day);

    void setItemLimit(int itemLimit);

    void saveRegionArticles(JsonArray articles);

    int getDayWeight(Day day);

    /**
     * Called by AdLoadRunnable on the UI thread just before loadAd, and the request it returns
     * goes straight to the screen's adView.
     */
    AdRequest buildAdRequest();

    void setLastDate(String lastDate);

    void setAlertEnabled(boolean alertEnabled);

    String getUserId();

    void setSelectedCityId(int cityId);

    void setAdMaxInterval(int maxInterval);

    Season getSeason();

    String getDefaultCity();

    int getSelectedCityId();

    String getLastDate();

    int getAdMaxInterval();

    String getLastError();

    /**
     * Each view registered here should be passed to removeViewListener when it goes away.
     */
    void addViewListener(Refreshable view);

    void removeViewListener(Refreshable view);

    String getAdCode();

    JsonArray getAlertLayer();

    JsonArray getLocalArticles();

    JsonArray getTechnicalMaps();

    JsonArray getRegionArticles();

    int getCityId();

    void setCityId(int cityId);

    int getMorningLimit();

    int getEveningLimit();

    Day getDayRange();

    void setDayRange(Day dayRange);

    WidgetType getDisplayMode();

    void setDisplayMode(WidgetType displayMode);

    String getFallbackServerName();

    String getMainServerName();

    String getNetworkType();

    /**
     * Returns the CityEntry rows, whose toString gives the "name - region - country" display text.
     */
    ArrayList<CityEntry> getCityEntries();

    int getSelectedDayIndex();

    Units getTemperatureUnit();

    /**
     * Returns KMPH or MPH, the only two SpeedUnit values.
     */
    SpeedUnit getWindUnit();

    /**
     * Counts the action towards the interstitial pacing; a back press may show the interstitial,
     * else goes back to the main page, and any other action starts the intent.
     */
    int handleAction(MapAction action, Intent intent, Activity activity);

    /**
     * Counts the action towards the interstitial pacing, as handleAction does, and nothing more.
     */
    int setLastAction(MapAction action);

    boolean isAdsEnabled();

    boolean isAnimatedIcons();

    /**
     * True when Firestore may be read as the fallback source (the "fst" server entry).
     */
    boolean isFirestoreEnabled();

    void setFirestoreEnabled(boolean firestoreEnabled);

    boolean isDailyEnabled();

    void setDailyEnabled(boolean dailyEnabled);

    boolean isFavoriteLoaded();

    void setFavoriteLoaded(boolean favoriteLoaded);

    boolean isFavoritesEnabled();

    boolean isGridEnabled();

    void setGridFlag(boolean gridFlag);

    boolean isHourly();

    void setCompactMode(boolean hourly);

    boolean isReady();

    boolean isInEeaOrUnknown();

    void markFetched(String key, int id);

    void setAdInterval(int adInterval);

    void setDataLoader(GeoPoint loader);

    void setHourOfDay(int hour);

    void setMorningLimit(int morningHour);

    void setEveningLimit(int eveningHour);

    void setNightLimit(int nightHour);

    void setKeepAlive(boolean keepAlive);

    void setLastError(String lastError);

    void setMenuOpen(boolean menuOpen);

    void setOfflineFlag(boolean cityChanged);

    void setOfflineMode(boolean offline);

    boolean isGoogleAdEnabled();

    boolean isInterstitialEnabled();

    void setRefreshEnabled(boolean refreshEnabled);

    void setLabel(String label);

    void setSubtitle(String subtitle);

    /**
     * The toolbar subtitle: the subtitle of the remote configuration, "" when there is none.
     */
    String getHeaderText();

    void setLocalityName(String localityName);

    void setSource(String source);

    void setServerName(String serverName);

    String getAlertCategory();

    String getAlertValidity();

    String getAlertLevel();

    int getAlertLevelCode();

    /**
     * Takes the four alert values whose names match the returns of getAlertCategory,
     * getAlertValidity, getAlertLevel and getAlertLevelCode.
     */
    void setAlertSummary(String category, String validity, String levelText, int levelCode);

    boolean isHighLowEnabled();

    /**
     * Re-reads the stored favourite city; it tells no listener, so a listener may call it from
     * refresh().
     */
    void reload();
}
