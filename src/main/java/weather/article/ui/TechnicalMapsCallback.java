package weather.article.ui;

import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;

import app.weather.ScreenHost;

/**
 * Handles the technical maps request: on success it shows the answer; on failure it shows the
 * stored maps or falls back to Firestore.
 */
class TechnicalMapsCallback implements FutureCallback<JsonArray> {

    TechnicalMapsCallback(TechnicalMapsFragment technicalMapsFragment, ScreenHost screenHost) {
        this.fragment = technicalMapsFragment;
        this.model = screenHost;
    }

    @Override
    public void onCompleted(Exception e, JsonArray mapsResponse) {

        // A response counts only with no exception and a non-null body. showForecast then stores
        // it in the model, where this fallback later finds it.
        if (e == null && mapsResponse != null) {

            // The progress indicator is left as it is here; only the failure branch turns it off.
            fragment.showForecast(mapsResponse);

        } else {

            // Request failed: use the stored maps, or load them from Firestore when none are stored.
            if (model.getTechnicalMaps() == null) {

                fragment.loadForecast();

            } else {

                fragment.showForecast(model.getTechnicalMaps());

            }

            // getActivity() can be null by the time the answer arrives, so it is checked before use.
            if (fragment.getActivity() != null) {

                // Turned off whichever source was chosen above.
                fragment.getActivity().setProgressBarIndeterminateVisibility(false);

            }
        }

    }

    final ScreenHost model;
    final TechnicalMapsFragment fragment;

}
