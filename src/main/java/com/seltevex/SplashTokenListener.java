/*
 * Receives the Firebase auth token result and stores the token on the splash activity and in the
 * settings, or stores an empty user id on failure. If the data task has already finished, it then
 * starts consent setup.
 */
package com.seltevex;

import com.google.ads.consent.ConsentInformation;

import app.weather.ForecastSettings;

class SplashTokenListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.GetTokenResult> {

    final SplashActivity activity;
    final ForecastSettings api;
    final ConsentInformation consent;

    SplashTokenListener(SplashActivity activity, ForecastSettings api, ConsentInformation consent) {
        this.activity = activity;
        this.api = api;
        this.consent = consent;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.GetTokenResult> task) {
        if (task.isSuccessful()) {
            com.google.firebase.auth.GetTokenResult result = task.getResult();
            activity.userId = result.getToken();
            api.setToken(activity.userId);
            // If the data task is still pending, ConsentResultListener makes this call once it
            // completes.
            if (activity.dataReady) {
                activity.initConsent(api, consent);
            }
        } else {
            activity.userId = "";
            if (activity.dataReady) {
                activity.initConsent(api, consent);
            }
        }
    }
}
