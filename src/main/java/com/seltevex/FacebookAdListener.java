/*
 * Handles Facebook interstitial events for SplashActivity: a load picks an interstitial path from
 * ForecastSettings, dismissal or a click moves to the main activity, and an error sets
 * consentChecked and launches the main activity only if adRequested is already set.
 */
package com.seltevex;

import app.di.ForecastText;
import app.di.ServiceLocator;
import app.weather.AdNetwork;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookAdListener implements InterstitialAdListener {

    final SplashActivity activity;

    FacebookAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.launchMainActivity();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.consentChecked = true;
        if (activity.adRequested) {
            activity.launchMainActivity();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        ScreenHost settings = ServiceLocator.INSTANCE.get(ForecastSettings.class.getName());


            // Facebook shows first when it leads the ad code or Google ads are off, provided
            // interstitials are enabled; e.g. first provider ADMOB with Google enabled goes to
            // showInterstitialAdGoogleFirst.
            if ((ForecastText.adProviderAt(settings.getAdCode(), 0).equals(AdNetwork.FACEBOOK) || !settings.isGoogleAdEnabled()) && settings.isInterstitialEnabled()) {
                activity.showInterstitialAd();
            } else if (settings.isGoogleAdEnabled()) {
                activity.showInterstitialAdGoogleFirst();
            }


    }

    @Override
    public void onAdClicked(Ad ad) {
        activity.launchMainActivity();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
