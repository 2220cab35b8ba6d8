package app.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.apps.views.ScreenView;
import com.google.android.gms.ads.AdRequest;
import com.seltevex.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared app state and services for the screens: layers, ad settings, the selected day and the
 * servers to use.
 */
public interface ScreenHost {
    b.b.f.r forecastLayer();

    b.b.f.r mapLayer();

    int getHourCount();

    boolean isPremium();

    MainActivity getMainActivity();

    boolean isLoading();

    b.b.f.r alertLayer();

    Day getSelectedDay();

    boolean isCompact();

    String getPrimaryServer();

    int getCacheDays();

    b.b.f.r tideLayer();

    Map<String, List<String>> buildRequestParams();

    boolean isTtsEnabled();

    String getSecondaryServer();

    boolean isAlertEnabled();

    List<String> getServerList();

    ScreenView getScreenView();

    int getItemLimit();

    Day getCurrentDay();

    int getPageIndex();

    int getScreenIndex(Screen screen);

    int openScreen(Screen screen, Intent intent, Activity activity);

    /**
     * Lets each ad network be ranked by its own priority value.
     */
    int getAdPriority(AdNetwork network);

    /**
     * Pairs with setDayViewValue and stores a day part for each day.
     */
    DayPart getDayViewValue(Day day);

    void setPageIndex(int pageIndex);

    void setTimeoutMillis(long timeoutMillis);

    void setDayViewValue(Day day, DayPart dayPart);

    void setAdConfig(AdConfig config);

    void setRefreshable(Refreshable refreshable);

    void setGeoPoint(GeoPoint point);

    void setSeason(Season season);

    void setForecastLayer(b.b.f.r layer);

    void setScreenView(ScreenView view);

    void attachActivity(MainActivity activity);

    void setAdUnitId(String adUnitId);

    void setPremium(boolean premium);

    /**
     * Pairs with setAdAllowed, which stores a count for each ad type.
     */
    boolean isAdAllowed(String type, int count);

    void setHourCount(int count);

    void setRefreshTimeMillis(long refreshTimeMillis);

    void setSelectedDay(Day day);

    void setMapLayer(b.b.f.r layer);

    void setCountryCode(String countryCode);

    void setAdAllowed(String type, int count);

    void setLoading(boolean loading);

    boolean isFavoriteLoading();

    AdConfig getAdConfig();

    void setCacheDays(int cacheDays);

    void setCurrentDay(Day day);

    void setAlertLayer(b.b.f.r layer);

    void setDefaultCity(String defaultCity);

    void setCompact(boolean compact);

    View getDayView(Day day);

    AppState getAppState();

    void setItemLimit(int itemLimit);

    void setTideLayer(b.b.f.r layer);

    void setLastLocation(String lastLocation);

    void setTtsEnabled(boolean ttsEnabled);

    int getDayWeight(Day day);

    AdRequest buildAdRequest();

    void setRefreshMillis(int refreshMillis);

    void setLastDate(String lastDate);

    void setAlertEnabled(boolean alertEnabled);

    String getUserId();

    void setRequestCount(int requestCount);

    void setFavoriteLoading(boolean favoriteLoading);

    ArrayList<Location2> getLocations();

    void setSelectedCityId(int cityId);

    void setInteractiveEnabled(boolean interactiveEnabled);

    int getRefreshMillis();

    void setCenterPosition(int centerPosition);

    void setAfterHome(boolean afterHome);

    String getAdUnitId();

    void setAdMaxInterval(int maxInterval);

    void setOffline(boolean offline);

    int getRequestCount();

    void setWidgetType(int widgetType);

    boolean isInteractiveEnabled();

    String getCountryCode();

    boolean isAfterHome();

    boolean hasSavings();

    Season getSeason();

    String getDefaultCity();

    int getSelectedCityId();

    String getLastLocation();

    boolean isShadeVisible();

    String getLastDate();

    String getMode();

    int getCenterPosition();

    boolean isOffline();

    SpeedUnit getSpeedUnit();

    int getAdMaxInterval();

    String getLastError();
}
