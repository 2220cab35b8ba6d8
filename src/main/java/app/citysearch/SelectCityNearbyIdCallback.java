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
    public void onCompleted(Exception error, JsonArray artList) {
        // On error, cityId and the view are left untouched.
        if (error != null) return;
        if(artList != null) {
            // Each element overwrites cityId, so the last element wins. An empty array leaves the
            // previous id.
            for (int i = 0; i < artList.size(); i++) {
                JsonObject obj = artList.get(i).getAsJsonObject();
                fragment.cityId = obj.get("nearbycityid").getAsInt();
            }
        }
        fragment.updateView();
    }
}
