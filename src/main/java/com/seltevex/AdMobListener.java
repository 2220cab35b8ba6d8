/*
 * Reacts to AdMob ad events for the splash screen: on load it reads ForecastSettings through the
 * ServiceLocator to pick which interstitial method the activity runs, and on close or failure it
 * moves to the main activity.
 */
package com.seltevex;

import app.weather.AdNetwork;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import app.di.ForecastText;
import app.di.ServiceLocator;

import com.google.android.gms.ads.AdListener;

class AdMobListener extends AdListener {

    final SplashActivity activity;

    AdMobListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        ScreenHost settings = ServiceLocator.INSTANCE.get(ForecastSettings.class.getName());

        // Example: first provider FACEBOOK with interstitials enabled goes to showInterstitialAd,
        // while Google ads disabled with interstitials off shows nothing.
        if ((!ForecastText.adProviderAt(settings.getAdCode(), 0).equals(AdNetwork.ADMOB) && settings.isInterstitialEnabled()) || !settings.isGoogleAdEnabled()) {
            if (settings.isInterstitialEnabled()) {
                activity.showInterstitialAd();
            }
        } else {
            activity.showInterstitialAdGoogleFirst();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        activity.launchMainActivity();
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();

    }

    @Override
    public void onAdFailedToLoad(int code) {
        super.onAdFailedToLoad(code);
        // Pairs with FacebookAdListener.onError, which sets consentChecked and checks adRequested,
        // so when both networks fail the later failure launches the main activity.
        activity.adRequested = true;
        if (activity.consentChecked) {
            activity.launchMainActivity();
        }
    }
}
