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
    Conditions getPeriodForecast(final Day p0, final DayPart p1);
    
    Conditions getConditions(final String p0, final DayPart p1);
    
    DailyForecast getDayForecast(final String p0);
    
    DailyForecast getDay(final Day p0);
    
    void setX(final float p0);
    
    void setId(final int p0);
    
    /**
     * Listeners registered here receive onModelChanged; removeListener undoes the registration.
     */
    void addListener(final PlaceListener p0);
    
    void putForecast(final String p0, final String p1, final DailyForecast p2);
    
    void removeListener(final PlaceListener p0);
    
    void setName(final String p0);
    
    String getDescription();
    
    int getId();
    
    float getX();
    
    float getY();
    
    String getName();

    void setLatitude(final double p0);

    double getLatitude();

    void setLongitude(final double p0);

    double getLongitude();

    void setY(final float p0);

    int setGmtLag(final int p0);

    int getGmtLag();

    /**
     * An hourly load keeps the last day's sunrise and sunset as city name and label.
     */
    void setCityName(final String p0);

    String getCityName();

    void setLabel(final String p0);

    String getLabel();

    /**
     * Whether the place may be plotted on its own; nothing sets it yet, so it stays false.
     */
    boolean isReady();

    /**
     * The noon temperature of the day, 25 when it is missing.
     */
    int getMax(final Day p0);

    /**
     * The morning temperature of the day, 15 when it is missing.
     */
    int getMin(final Day p0);

    List<Conditions> getHours();

    void addHour(final Conditions p0);
}
