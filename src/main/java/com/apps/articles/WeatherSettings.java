package com.apps.articles;

import java.util.ArrayList;

/**
 * Holds the display settings for one city forecast. Only setMaxHours and setMaxDays tell the
 * registered Refreshable listeners; other setters change the value quietly.
 */
public class WeatherSettings {
    private String title = "";
    private String regionName, countryName, summary, language;
    private String timezone;
    private String[] dayNames;
    /**
     * Defaults to five days and five hours.
     */
    private int cityId, maxDays = 5, maxHours = 5; 
    private MediaType forecast;
    private ArticleCategory dataSource;
    private String cityName, unit;
    private boolean showIcons = true; 
    private String prefix = ""; 
    private boolean enabled = true;
    private String suffix = "";
    
    private ArrayList<Refreshable> listeners = new ArrayList<Refreshable>();
    public ArticleCategory getDataSource() {
        return dataSource;
    }
    
    public int getCityId() {
        return cityId;
    }
    public String getCityName() {
        return cityName;
    }
    public int getMaxHours() {
        return maxHours;
    }
    public String[] getDayNames() {
        return dayNames;
    }
    /**
     * The value replaces the default empty suffix, and a null is kept as it is.
     */
    public void setSuffix(String failedSuffix) {
        this.suffix = failedSuffix;
    }
    public String getPrefix() {
        return prefix;
    }
    public String getTimezone() {
        return timezone;
    }
    public String getRegionName() {
        return regionName;
    }
    public String getCountryName() {
        return countryName;
    }
    public MediaType getForecast() {
        return forecast;
    }
    
    public String getSuffix() {
        return suffix;
    }
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setDataSource(ArticleCategory dataSource) {
        this.dataSource = dataSource;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    /**
     * Sets whether to show icons
     * @param showIcons whether to show icons in the list items
     */
    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }
    /**
     * This sets the city identifier
     * @param cityId the city identifier
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
    /**
     * Sets the number of hours to show
     * @param maxHours the number of hours to show
     */
    public void setMaxHours(int maxHours) {
        this.maxHours = maxHours;
        notifyChanged();
    }
    
    /**
     * Listeners are called in the order they were added, on the thread that called the setter.
     */
    public void notifyChanged() {
        for(Refreshable r : listeners) {
            r.refresh();
        }
    }
    /**
     * Sets the unit of display
     * @param unit the unit of display
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }
    /**
     * Sets the language
     * @param language the language
     */
    public void setLanguage(String language) {

        this.language = language;
    }
    public void setPrefix(String prefix) {

        this.prefix = prefix;
    }
    /**
     * Sets the region name
     * @param regionName the region name
     */
    public void setRegionName(String regionName) {

        this.regionName = regionName;
    }
    /**
     * Sets the country name
     * @param countryName the country name
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;

    }
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the day names
     * @param days the day names
     */
    public void setDayNames(String[] days) {
        this.dayNames = days;
    }
    /**
     * Sets the summary text
     * @param summaryText the summary text
     */
    public void setSummary(String summaryText) {
        this.summary = summaryText;
    }
    /**
     * Registers a {@link Refreshable} object to be notified of changes
     * @param refreshable the listener to notify
     */
    public void addListener(Refreshable refreshable) {
        // Duplicates are not checked, so a listener added twice is refreshed twice.
        this.listeners.add(refreshable);
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
    /**
     * Sets the forecast
     * @param forecast the forecast
     */
    public void setForecast(MediaType forecast) {

        this.forecast = forecast;
    }
    /**
     * Gets the number of days to show
     * @return the number of days to show
     */
    public int getMaxDays() {
        return maxDays;
    }
    /**
     * Sets the maximum number of days
     * @param maxDays the maximum number of days
     */
    public void setMaxDays(int maxDays) {
        this.maxDays = maxDays;
        notifyChanged();
    }
    /**
     * Sets the title
     * @param infoTitle the title
     */
    public void setTitle(String infoTitle) {
        this.title = infoTitle;
    }
}
