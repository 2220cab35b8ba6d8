/*
 * Handles the reply to AlertFragment's alert POST. A returned array goes straight to showAlerts.
 * On an error or null reply it shows the alert layer cached in settings, or calls loadAlerts for
 * Firestore when none is cached, and then hides the activity's progress indicator if the fragment
 * is still attached.
 */
package com.apps.mainpage.fragments;

import app.weather.ScreenHost;
import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;

class AlertCallback implements FutureCallback<JsonArray> {
    final AlertFragment fragment;
    final ScreenHost settings;
    AlertCallback(AlertFragment fragment, ScreenHost settings) {
        this.fragment = fragment;
        this.settings = settings;
    }

    @Override
    public void onCompleted(Exception exception, JsonArray result) {
        if (exception == null && result != null) {
            fragment.showAlerts(result);
        } else {
            if(settings.getAlertLayer() == null) {
                fragment.loadAlerts();
            } else {
                fragment.showAlerts(settings.getAlertLayer());
            }
            if(fragment.getActivity() != null)
                fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }
};
