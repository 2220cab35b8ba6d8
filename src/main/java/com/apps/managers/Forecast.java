package com.apps.managers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one city's forecast: its id, name, map position (x, y), latitude and longitude
 * (all read as strings), the GMT lag in hours and the list of days.
 */
public class Forecast {

    /**
     * The int fields stay 0 when the JSON lacks them.
     */
    @SerializedName("cityid")
    @Expose
    private int cityid;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Map position and coordinates stay strings; any number parsing is left to the reader.
     */
    @SerializedName("x")
    @Expose
    private String x;
    @SerializedName("y")
    @Expose
    private String y;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("gmtlag")
    @Expose
    private int gmtlag;
    /**
     * Null when the JSON has no "data" array, so readers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public int getCityid() {
        return cityid;
    }

    public String getName() {
        return name;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getGmtlag() {
        return gmtlag;
    }

    public List<Datum> getData() {
        return data;
    }
}
