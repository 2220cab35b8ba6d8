/*
 * Reads the nearby-city reply after a location lookup, stores its city id on the fragment and
 * refreshes the view. On a request error it returns without refreshing.
 */
package app.citysearch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class SelectCityNearbyIdCallback implements FutureCallback<JsonArray> {

    final SelectCityFragment fragment;
    SelectCityNearbyIdCallback(SelectCityFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(Exception error, JsonArray cityArray) {
        if (error != null) return;
        if(cityArray != null) {
            for (int i = 0; i < cityArray.size(); i++) {
                JsonObject obj = cityArray.get(i).getAsJsonObject();
                // Each element overwrites cityId, so the last element's id wins; an empty array
                // leaves the earlier value, such as -1.
                fragment.cityId = obj.get("nearbycityid").getAsInt();
            }
        }
        fragment.updateView();
    }
}
