package com.seltevex;

import app.weather.AdConfig;

import app.common.tasks.base.AsyncTaskBase;

/**
 * Async task typed on AdConfig, holding the splash activity.
 */
class SplashTask extends AsyncTaskBase<AdConfig> {

    final SplashActivity activity;

    SplashTask(SplashActivity activity) {
        this.activity = activity;
    }
}
