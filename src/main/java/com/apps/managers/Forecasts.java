package com.apps.managers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a list of city forecasts, as the forecast requests answer it.
 */
public class Forecasts {

    /**
     * Null when the JSON has no "forecasts" key; the hourly readers check for it.
     */
    @SerializedName("forecasts")
    @Expose
    private List<Forecast> forecasts = null;

    public List<Forecast> getForecasts() {
        return forecasts;
    }
}
