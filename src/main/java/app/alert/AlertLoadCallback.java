/*
 * Receives the result of the alert request. A reply without an exception and with a non-null array
 * goes straight to showAlert. On failure the stored array is shown, or loadAlert asks Firestore
 * when none is stored. The spinner is stopped here because loadAlert does not stop it.
 */
package app.alert;

import app.weather.ScreenHost;
import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;

class AlertLoadCallback implements FutureCallback<JsonArray> {

    final AlertFragment fragment;
    final ScreenHost config;

    AlertLoadCallback(AlertFragment fragment, ScreenHost config) {
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public void onCompleted(Exception exception, JsonArray response) {
        if(exception == null && response != null) {
            fragment.showAlert(response);
        }else{
            // Fall back to the cached alert, or to Firestore when none is cached
            if(config.getAlertLayer() == null){
                fragment.loadAlert();
            }else{
                fragment.showAlert(config.getAlertLayer());
            }
            if (fragment.getActivity() != null)
                fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }
}
