/*
 * Gson data holder for one dated entry: date, day, sunrise and sunset as strings, plus a list of
 * Cd entries under the cds key, each field exposed and mapped to the JSON key of the same name.
 */
package com.apps.managers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    /**
     * Starts null and stays null when the JSON has no cds key, so getCds callers must handle null
     * as well as an empty list.
     */
    @Expose
    @SerializedName("cds")
    private List<Cd> cds = null;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("day")
    private String day;
    @Expose
    @SerializedName("sunrise")
    private String sunrise;
    @Expose
    @SerializedName("sunset")
    private String sunset;

   public List<Cd> getCds() {
        return cds;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setCds(List<Cd> cds) {
        this.cds = cds;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

}
