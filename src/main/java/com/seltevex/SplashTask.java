/*
 * Subclassing TypeToken with AdConfig keeps the generic type at runtime for Gson deserialization.
 */
package com.seltevex;

import app.weather.AdConfig;

import com.google.gson.reflect.TypeToken;

class SplashTask extends TypeToken<AdConfig> {

    final SplashActivity activity;

    SplashTask(SplashActivity activity) {
        this.activity = activity;
    }
}
