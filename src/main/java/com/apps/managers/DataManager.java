/*
 * Builds, for a country id, a map-data query URL asking for all entries as unencrypted XML, using
 * the base URL held in ForecastSettings.
 */
package com.apps.managers;

import app.weather.ForecastSettings;
import app.di.ServiceLocator;

public class DataManager {

    public void requestWeatherDataForCountry(String countryId){
         ForecastSettings cfg = (ForecastSettings)ServiceLocator.lookup(ForecastSettings.class.getName());
        String url = cfg.mapDataUrl + "?country=" + countryId + "&method=getAll&format=xml&encrypt=no";



    }
}
