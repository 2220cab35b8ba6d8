/*
 * Turns the JSON array returned by the city-name search into CityEntry objects. It replaces the
 * fragment's cities list with them and then asks the fragment to redraw. It runs as the Ion
 * callback that CitySearchFragment.searchCities attaches, and writes straight into the fragment's
 * package-visible list.
 */
package app.citysearch;

import app.weather.CityEntry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

/**
 * Handles the city search response. Each array element becomes a CityEntry in the fragment's city
 * list.
 */
class CitySearchCallback implements FutureCallback<JsonArray> {
    final CitySearchFragment fragment;

    CitySearchCallback(CitySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(Exception e, JsonArray s) {
        // A failed request returns before the list is cleared and before updateViews runs, so the
        // previous results and the search spinner stay as they were.
        if (e != null) {
            return;
        }
        fragment.cities.clear();
        if (s != null) {
            for (int i = 0; i < s.size(); i++) {
                JsonObject jNode = s.get(i).getAsJsonObject();
                CityEntry loc = new CityEntry();
                loc.setNearby(jNode.get("nearby").getAsString());
                loc.setId(jNode.get("nearbycityid").getAsInt());
                String cityname = jNode.get("name").getAsString();
                // A non-empty English name replaces the local one; an empty name_EN keeps the
                // value read from name. The country name below follows the same rule.
                if (!"".equals(jNode.get("name_EN").getAsString())) {
                    cityname = jNode.get("name_EN").getAsString();
                }
                loc.setName(cityname);
                String countryname = jNode.get("countryname").getAsString();
                if (!"".equals(jNode.get("countryname_EN").getAsString())) {
                    countryname = jNode.get("countryname_EN").getAsString();
                }
                loc.setCountryName(countryname);
                String postalcode = jNode.get("postal_code").getAsString();
                loc.setPostalCode(postalcode);
                fragment.cities.add(loc);
            }
        }

        fragment.updateViews();
    }
}
