/*
 * Reacts to the consent SDK's status lookup for the splash screen. It records the EEA flag and
 * status in ForecastSettings, then either builds and loads a consent form handled by
 * ConsentFormCallback, or calls SplashActivity.loadAds at once.
 */
package com.seltevex;

import app.weather.ForecastSettings;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

class ConsentInfoCallback implements ConsentInfoUpdateListener {
    final SplashActivity activity;
    final ConsentInformation consentInfo;
    final ForecastSettings settings;

    ConsentInfoCallback(SplashActivity activity, ForecastSettings settings, ConsentInformation consentInfo) {
        this.activity = activity;
        this.settings = settings;
        this.consentInfo = consentInfo;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        this.settings.setInEeaOrUnknown(this.consentInfo.isRequestLocationInEeaOrUnknown());
        this.settings.setConsentStatus(consentStatus);
        // Outside the EEA, or with PERSONALIZED or NON_PERSONALIZED already given, control falls
        // through to loadAds.
        if (this.consentInfo.isRequestLocationInEeaOrUnknown()) {
            if (!(consentStatus.equals(ConsentStatus.PERSONALIZED) || consentStatus.equals(ConsentStatus.NON_PERSONALIZED))) {
                // Only UNKNOWN builds a form; any other status returns without loading ads,
                // leaving the splash to its timers.
                if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                    URL url = null;
                    try {
                        url = new URL("http://www.forecast.example/myprivacyen.php?app=wdken&lang=" + Locale.getDefault().getLanguage());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    SplashActivity splashActivity = this.activity;
                    // The form is stored on the activity because ConsentFormCallback shows it from
                    // there once it has loaded.
                    splashActivity.consentForm = new ConsentForm.Builder(splashActivity, url).withListener(new ConsentFormCallback(this)).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
                    this.activity.consentForm.load();
                    return;
                }
                return;
            }
        }
        this.activity.loadAds();
    }

    @Override
    public void onFailedToUpdateConsentInfo(String str) {
        this.activity.loadAds();
    }
}
