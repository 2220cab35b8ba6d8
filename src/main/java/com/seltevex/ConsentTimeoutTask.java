/*
 * A timer task that runs on the timer's background thread and hands the consent fallback to the
 * splash activity's UI thread through a UiDelayedRunnable.
 */
package com.seltevex;

import com.google.ads.consent.ConsentInformation;

import app.weather.ForecastSettings;

import java.util.TimerTask;

class ConsentTimeoutTask extends TimerTask {

    final SplashActivity activity;
    final ForecastSettings api;
    final ConsentInformation consent;

    ConsentTimeoutTask(SplashActivity activity, ForecastSettings api, ConsentInformation consent) {
        this.activity = activity;
        this.api = api;
        this.consent = consent;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new UiDelayedRunnable(this));
    }
}
