package app.weather;

import java.util.List;

/**
 * A place drawn on the map, with conditions and forecasts kept by day or by key.
 */
public interface MapPlace
{
    /**
     * Finds conditions either by Day or by a string key, for the given part of the day.
     */
    Conditions getConditions(final Day p0, final DayPart p1);
    
    Conditions getConditions(final String p0, final DayPart p1);
    
    DailyForecast getForecast(final String p0);
    
    DailyForecast getForecast(final Day p0);
    
    List<Conditions> getConditions();
    
    void setLatitude(final double p0);
    
    void setX(final float p0);
    
    void setId(final int p0);
    
    void addConditions(final Conditions p0);
    
    /**
     * Listeners registered here receive onPlaceChanged; removeListener undoes the registration.
     */
    void addListener(final PlaceListener p0);
    
    void setForecast(final String p0, final String p1, final DailyForecast p2);
    
    int mapIndex(final int p0);
    
    void removeListener(final PlaceListener p0);
    
    void setName(final String p0);
    
    void setY(final float p0);
    
    void setLongitude(final double p0);
    
    void setCountryCode(final String p0);
    
    double getLatitude();
    
    void setDescription(final String p0);
    
    String getDescription();
    
    double getLongitude();
    
    boolean isVisible();
    
    int getId();
    
    float getX();
    
    float getY();
    
    String getType();
    
    int getPriority();
    
    int getDayValue(final Day p0);
    
    int getDayIndex(final Day p0);
    
    String getName();
    
    String getCountryCode();
}
