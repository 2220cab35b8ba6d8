/*
 * Drives the Facebook banner on the article screen. A load shows its container and hides the AdMob
 * layout. An error hides the container, shows the AdMob layout and starts an AdMob banner request
 * built from the registered settings.
 */
package com.apps.articles;

import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;

import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import app.di.ServiceLocator;

class FacebookBannerAdListener extends AbstractAdListener {
    final ArticleActivity activity;

    FacebookBannerAdListener(ArticleActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        this.activity.bannerLoaded = true;
        this.activity.bannerContainer.setVisibility(View.VISIBLE);
        this.activity.adViewLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        super.onError(ad, error);
        // switch to Admob
        this.activity.bannerContainer.setVisibility(View.GONE);
        this.activity.adViewLayout.setVisibility(View.VISIBLE);
        // The locator entry keyed by the ScreenHost class name is cast to ForecastSettings.
        ForecastSettings settings = (ForecastSettings)ServiceLocator.instance.get(ScreenHost.class.getName());
        AdRequest request = settings.buildAdRequest();
        this.activity.admobBannerAd.loadAd(request);
    }
}
