package com.seltevex;

import app.weather.CityEntry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

/**
 * Handles SelectCityActivity's city search response (lookupfornearbycity.php, the same JSON as
 * app.citysearch.CitySearchCallback's): each array element becomes a CityEntry in the activity's
 * list, then the activity shows the list.
 */
class CitySearchCallback implements FutureCallback<JsonArray> {
    final SelectCityActivity activity;

    CitySearchCallback(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception e, JsonArray s) {
        // On error the previous list is left untouched and the dialog is not updated.
        if (e != null) {
            return;
        }
        // Cleared only on success, so a null body still empties the list and refresh shows it
        // empty.
        activity.cities.clear();
        if (s != null) {
            for (int i = 0; i < s.size(); i++) {
                // Every element must be an object with all seven keys; a missing key or a JSON
                // null throws, leaving the list partly filled and refresh not called.
                JsonObject jNode = s.get(i).getAsJsonObject();
                CityEntry loc = new CityEntry();
                loc.setNearby(jNode.get("nearby").getAsString());
                loc.setId(jNode.get("nearbycityid").getAsInt());
                // English names are preferred when they are non-empty.
                String cityname = jNode.get("name").getAsString();
                if (!"".equals(jNode.get("name_EN").getAsString())) {
                    cityname = jNode.get("name_EN").getAsString();
                }
                loc.setName(cityname);
                String countryname = jNode.get("countryname").getAsString();
                // Country names follow the same rule: English first when non-empty.
                if (!"".equals(jNode.get("countryname_EN").getAsString())) {
                    countryname = jNode.get("countryname_EN").getAsString();
                }
                loc.setCountryName(countryname);
                loc.setPostalCode(jNode.get("postal_code").getAsString());
                activity.cities.add(loc);
            }
        }
        // Runs after the loop, also for a null body.
        activity.refresh();
    }
}
