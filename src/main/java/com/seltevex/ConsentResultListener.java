package com.seltevex;

import com.google.ads.consent.ConsentInformation;

import app.weather.ForecastSettings;

/**
 * Marks data as ready and starts consent whatever the task outcome.
 */
class ConsentResultListener implements b.b.b.c.h.c_2<Boolean> {

    final SplashActivity activity;
    final ForecastSettings api;
    final ConsentInformation consent;

    ConsentResultListener(SplashActivity activity, ForecastSettings api, ConsentInformation consent) {
        this.activity = activity;
        this.api = api;
        this.consent = consent;
    }

    @Override
    public void a(b.b.b.c.h.h<Boolean> task) {
        // Must be set before initConsent so a later sign-in or timeout sees data as ready.
        activity.dataReady = true;
        activity.initConsent(api, consent);
    }
}
