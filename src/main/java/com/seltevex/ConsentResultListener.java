/*
 * When the Boolean task completes, whether it succeeded or not, this marks the splash activity's
 * data as ready and starts its consent setup.
 */
package com.seltevex;

import com.google.ads.consent.ConsentInformation;

import app.weather.ForecastSettings;

class ConsentResultListener implements com.google.android.gms.tasks.OnCompleteListener<Boolean> {

    final SplashActivity activity;
    final ForecastSettings api;
    final ConsentInformation consent;

    ConsentResultListener(SplashActivity activity, ForecastSettings api, ConsentInformation consent) {
        this.activity = activity;
        this.api = api;
        this.consent = consent;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Boolean> task) {
        // The flag is set before the call so that SplashTokenListener, finishing later, sees it
        // and calls initConsent itself.
        activity.dataReady = true;
        activity.initConsent(api, consent);
    }
}
