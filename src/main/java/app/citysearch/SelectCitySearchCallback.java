/*
 * Turns the POST search reply, a JSON array of city records, into a new CityEntry list for the
 * fragment, using English names when they are given, and then refreshes the view. A request error
 * returns early and leaves the old list and the spinner as they were.
 */
package app.citysearch;

import app.weather.CityEntry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

class SelectCitySearchCallback implements FutureCallback<JsonArray> {
    final SelectCityFragment fragment;
    final String query;
    SelectCitySearchCallback(SelectCityFragment fragment,  String query)
    {
        this.fragment = fragment;
        this.query =  query;
    }
    @Override
    public void onCompleted(Exception error, JsonArray cityArray) {
        if (error != null) return;
        // Replaced even when the reply is null, so a null array clears the list.
        fragment.cities = new ArrayList<CityEntry>();
        if(cityArray != null)
        {
            for(int i=0; i<cityArray.size();i++) {
                JsonObject obj = cityArray.get(i).getAsJsonObject();
                CityEntry currentCity = new CityEntry();
                // Each record must carry nearby, nearbycityid, name, countryname and postal_code;
                // Gson's get returns null for a missing key and the call then throws.
                currentCity.setNearby(obj.get("nearby").getAsString());
                currentCity.setId(obj.get("nearbycityid").getAsInt());
                String cityName =  obj.get("name").getAsString();
                if(obj.get("name_EN") != null && !"".equals(obj.get("name_EN").getAsString()))
                    cityName = obj.get("name_EN").getAsString();
                currentCity.setName(cityName);
                String countryName =  obj.get("countryname").getAsString();
                if(obj.get("countryname_EN") != null && !"".equals(obj.get("countryname_EN").getAsString()))
                    countryName = obj.get("countryname_EN").getAsString();
                currentCity.setCountryName(countryName);
                currentCity.setPostalCode(obj.get("postal_code").getAsString());
                // Case-sensitive substring test on the English or local name, and an empty query
                // keeps every record. The query "Ode" keeps a record named "Odense", but "ode"
                // does not.
                if ("".equals(this.query) || cityName.contains(this.query) || (obj.get("name").getAsString() != null && obj.get("name").getAsString().contains(this.query)) || (obj.get("name").getAsString() != null && obj.get("name").getAsString().contains(this.query)) )
                    fragment.cities.add(currentCity);
            }
        }
        fragment.updateView();
    }
}
