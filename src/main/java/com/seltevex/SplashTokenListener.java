package com.seltevex;

import com.google.ads.consent.ConsentInformation;

import app.weather.ForecastSettings;

/**
 * Stores the signed-in user id and starts consent once both sign-in and data loading are finished.
 */
class SplashTokenListener implements b.b.b.c.h.c_2<com.google.firebase.auth.r> {

    final SplashActivity activity;
    final ForecastSettings api;
    final ConsentInformation consent;

    SplashTokenListener(SplashActivity activity, ForecastSettings api, ConsentInformation consent) {
        this.activity = activity;
        this.api = api;
        this.consent = consent;
    }

    @Override
    public void a(b.b.b.c.h.h<com.google.firebase.auth.r> task) {
        if (task.e()) {
            com.google.firebase.auth.r result = task.b();
            activity.userId = result.c();
            api.setToken(activity.userId);
            if (activity.dataReady) {
                activity.initConsent(api, consent);
            }
        } else {
            // A failed sign-in still moves on, with an empty user id.
            activity.userId = "";
            if (activity.dataReady) {
                activity.initConsent(api, consent);
            }
        }
    }
}
