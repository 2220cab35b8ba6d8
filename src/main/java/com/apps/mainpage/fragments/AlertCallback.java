package com.apps.mainpage.fragments;

import app.weather.ScreenHost;
import b.b.f.r;
import b.c.a.b.g_2;

class AlertCallback implements g_2<r> {
    final AlertFragment fragment;
    final ScreenHost settings;
    AlertCallback(AlertFragment fragment, ScreenHost settings) {
        this.fragment = fragment;
        this.settings = settings;
    }

    @Override
    public void a(Exception exception, r result) {
        // On an error or a null result, the alert layer kept in settings is shown, or Firestore is
        // queried when none is kept. The progress indicator is hidden only on this path.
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
