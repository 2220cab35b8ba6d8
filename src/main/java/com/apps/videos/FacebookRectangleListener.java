/*
 * Reacts to the Facebook rectangle. On load, the rectangle container is shown and the AdMob
 * rectangle hidden. On error the two swap back, and the AdMob rectangle gets a fresh request built
 * by ForecastSettings.
 */
package com.apps.videos;

import android.view.View;

import app.weather.ForecastSettings;
import app.di.ServiceLocator;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;

class FacebookRectangleListener extends AbstractAdListener {
    final CustomYouTubeActivity activity;
    FacebookRectangleListener(CustomYouTubeActivity activity){

        this.activity = activity;
    }
    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        activity.rectangleContainer
                .setVisibility(View.VISIBLE);
        activity.adMobRectangle
                .setVisibility(View.GONE);

    }

    @Override
    public void onError(Ad ad, AdError adError){
        super.onError(ad, adError);
        activity.rectangleContainer
                .setVisibility(View.GONE);
        activity.adMobRectangle
                .setVisibility(View.VISIBLE);
        // A new request is built here rather than reusing the one from setupAds. Since
        // adMobRectangle has no listener in this branch, its own failure is not handled further.
        ForecastSettings cfg = (ForecastSettings)ServiceLocator.lookup(ForecastSettings.class.getName());
        AdRequest adRequest = cfg.buildAdRequest();
        activity.adMobRectangle.loadAd(adRequest);
    }
}
