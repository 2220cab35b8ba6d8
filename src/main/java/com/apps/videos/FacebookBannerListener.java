/*
 * Reacts to the Facebook banner. Once it loads, its container is shown and the AdMob ad area
 * hidden. On error the container is hidden, the AdMob area shown, and the AdMob banner loaded with
 * a fresh request from ForecastSettings.
 */
package com.apps.videos;

import android.view.View;

import app.weather.ForecastSettings;
import app.di.ServiceLocator;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;

class FacebookBannerListener extends AbstractAdListener {
    final CustomYouTubeActivity activity;
    FacebookBannerListener(CustomYouTubeActivity activity){

        this.activity = activity;
    }
    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        activity.facebookBannerLoaded = true;
        activity.bannerContainer
                .setVisibility(View.VISIBLE);
        activity.adLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(Ad ad, AdError adError){
        super.onError(ad, adError);
        activity.bannerContainer.setVisibility(View.GONE);
        activity.adLayout
                .setVisibility(View.VISIBLE);
        // setupAds attaches this listener only when Facebook is tried first, and in that case
        // gives adMobBanner no listener, so this fallback runs once and does not bounce back.
        ForecastSettings cfg = (ForecastSettings)ServiceLocator.lookup(ForecastSettings.class.getName());

        AdRequest adRequest = cfg.buildAdRequest();
        activity.adMobBanner.loadAd(adRequest);

    }
}
