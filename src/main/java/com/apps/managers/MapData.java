/*
 * Gson data holder for one map record: an alert title, description and level, country, date, map
 * name and orientation, icon, a resource URL, several hour values and a list of Forecast entries.
 * Each field is bound to the JSON key of its own name, marked @Expose, and has a plain getter and
 * setter. Nothing here is computed or validated.
 */
package com.apps.managers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MapData {
/**
 * String fields stay null when their key is absent from the JSON.
 */
@SerializedName("alertbriefdescription")
@Expose
private String alertbriefdescription;
@SerializedName("alertbrieftitle")
@Expose
private String alertbrieftitle;
/**
 * Int fields keep Java's default of 0 when the key is missing, so a 0 here cannot be told apart
 * from an absent value.
 */
@SerializedName("alertlevel")
@Expose
private int alertlevel;
@SerializedName("country")
@Expose
private String country;
@SerializedName("date")
@Expose
private String date;
/**
 * eveninghour, hour, morninghour, nighthour and noonhour are stored exactly as given; no range is
 * enforced on them.
 */
@SerializedName("eveninghour")
@Expose
private int eveninghour;
@SerializedName("hour")
@Expose
private int hour;
@SerializedName("icon")
@Expose
private String icon;
@SerializedName("mapname")
@Expose
private String mapname;
@SerializedName("maporientation")
@Expose
private String maporientation;
@SerializedName("morninghour")
@Expose
private int morninghour;
@SerializedName("nighthour")
@Expose
private int nighthour;
@SerializedName("noonhour")
@Expose
private int noonhour;
@SerializedName("resourceurl")
@Expose
private String resourceurl;
/**
 * Null until set by Gson or setForecasts; getForecasts returns this same list reference, so
 * changes made through it show up here.
 */
@SerializedName("forecasts")
@Expose
private List<Forecast> forecasts = null;

   public String getAlertbriefdescription() {
        return alertbriefdescription;
    }

    public String getAlertbrieftitle() {
        return alertbrieftitle;
    }

    public int getAlertlevel() {
        return alertlevel;
    }

    public String getCountry() {
        return country;
    }

    public String getDate() {
        return date;
    }

    public int getEveninghour() {
        return eveninghour;
    }

    public List<Forecast> getForecasts() {
        return forecasts;
    }

    public int getHour() {
        return hour;
    }

    public String getIcon() {
        return icon;
    }

    public String getMapname() {
        return mapname;
    }

    public String getMaporientation() {
        return maporientation;
    }

    public int getMorninghour() {
        return morninghour;
    }

    public int getNighthour() {
        return nighthour;
    }

    public int getNoonhour() {
        return noonhour;
    }

    public String getResourceurl() {
        return resourceurl;
    }

    public void setAlertbriefdescription(String alertbriefdescription) {
        this.alertbriefdescription = alertbriefdescription;
    }

    public void setAlertbrieftitle(String alertbrieftitle) {
        this.alertbrieftitle = alertbrieftitle;
    }

    public void setAlertlevel(int alertlevel) {
        this.alertlevel = alertlevel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEveninghour(int eveninghour) {
        this.eveninghour = eveninghour;
    }

    /**
     * Stores the caller's list as is; later edits to that list are visible through getForecasts.
     */
    public void setForecasts(List<Forecast> forecastList) {
        this.forecasts = forecastList;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMapname(String mapname) {
        this.mapname = mapname;
    }

    public void setMaporientation(String maporientation) {
        this.maporientation = maporientation;
    }

    public void setMorninghour(int morninghour) {
        this.morninghour = morninghour;
    }

    public void setNighthour(int nighthour) {
        this.nighthour = nighthour;
    }

    public void setNoonhour(int noonhour) {
        this.noonhour = noonhour;
    }

    public void setResourceurl(String resourceurl) {
        this.resourceurl = resourceurl;
    }

}
