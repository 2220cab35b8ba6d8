package com.seltevex;

import app.weather.AdNetwork;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import app.di.ForecastText;
import app.di.ServiceLocator;

import com.google.android.gms.ads.b_2;

/**
 * Splash-screen counterpart of FacebookAdListener for the AdMob side.
 */
class AdMobListener extends b_2 {

    final SplashActivity activity;

    AdMobListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d() {
        super.d();
        ScreenHost settings = ServiceLocator.INSTANCE.get(ForecastSettings.class.getName());

        // Facebook is preferred when AdMob is not the first provider or AdMob is off; if Facebook
        // is also disabled, nothing is shown.
        if ((!ForecastText.adProviderAt(settings.getAdProviders(), 0).equals(AdNetwork.ADMOB) && settings.isFacebookEnabled()) || !settings.isAdMobEnabled()) {
            if (settings.isFacebookEnabled()) {
                activity.showInterstitialAd();
            }
        } else {
            activity.showInterstitialAdGoogleFirst();
        }
    }

    @Override
    public void a() {
        super.a();
        activity.launchMainActivity();
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void e() {
        super.e();

    }

    /**
     * Failure path: flags this side done and launches main only once the Facebook side has also
     * finished.
     */
    @Override
    public void a(int code) {
        super.a(code);
        activity.adRequested = true;
        if (activity.consentChecked) {
            activity.launchMainActivity();
        }
    }
}
