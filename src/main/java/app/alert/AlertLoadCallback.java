package app.alert;

import app.weather.ScreenHost;
import b.b.f.r;
import b.c.a.b.g_2;

class AlertLoadCallback implements g_2<r> {

    final AlertFragment fragment;
    final ScreenHost config;

    AlertLoadCallback(AlertFragment fragment, ScreenHost config) {
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public void a(Exception exception, r response) {
        // Shows the server response only when no exception came back and a body exists; any other
        // outcome falls back below.
        if(exception == null && response != null) {
            fragment.showAlert(response);
        }else{
            // Fall back to the cached alert, or to Firestore when none is cached
            if(config.getAlertLayer() == null){
                fragment.loadAlert();
            }else{
                fragment.showAlert(config.getAlertLayer());
            }
            // The spinner is cleared here only on the fallback path, since showAlert clears it
            // when it shows an item.
            if (fragment.m() != null)
                fragment.m().setProgressBarIndeterminateVisibility(false);
        }
    }
}
