/*
 * Handles the ad-configuration request started in SplashActivity.requestAdConfig: a usable
 * AdConfig is applied to the screen host and ends the splash wait, while an error or null result
 * falls back to Firestore when that source is enabled.
 */
package com.seltevex;

import app.weather.AdConfig;
import app.weather.ScreenHost;

class AdConfigCallback implements com.koushikdutta.async.future.FutureCallback<AdConfig> {
    final SplashActivity activity;
    final ScreenHost screenHost;

    AdConfigCallback(SplashActivity splashActivity, ScreenHost screenHost) {
        this.activity = splashActivity;
        this.screenHost = screenHost;
    }

    @Override
    public void onCompleted(Exception exception, AdConfig adConfig) {
        if (exception != null || adConfig == null) {
            // With Firestore disabled, a failed request changes nothing here.
            if (this.screenHost.isFirestoreEnabled()) {
                this.activity.loadConfigFromFirestore();
            }
        } else if (adConfig != null) {
            this.activity.applyConfig(adConfig, this.screenHost);
            this.activity.splashActive = false;
        }
    }
}
