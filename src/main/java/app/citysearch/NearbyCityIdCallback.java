/*
 * Sets the fragment's cityId from the nearby-city response and calls updateViews, which shows the
 * location row once locality is known.
 */
package app.citysearch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class NearbyCityIdCallback implements FutureCallback<JsonArray> {
    final CitySearchFragment fragment;

    NearbyCityIdCallback(CitySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(Exception e, JsonArray s) {
        if (e != null) {
            return;
        }

        if (s != null) {
            // Each element overwrites cityId, so the last one wins; an empty array keeps the
            // previous value.
            for (int i = 0; i < s.size(); i++) {
                JsonObject jNode = s.get(i).getAsJsonObject();
                fragment.cityId = jNode.get("nearbycityid").getAsInt();
            }
        }

        fragment.updateViews();
    }
}
