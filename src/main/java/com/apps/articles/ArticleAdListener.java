/*
 * Switches an article screen's rectangle ad slot between two ad networks. When the Facebook ad
 * loads, its container is shown and the AdMob view is hidden. On a Facebook error the order
 * reverses, and the AdMob view is given a fresh request to load.
 */
package com.apps.articles;

import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

class ArticleAdListener extends AbstractAdListener {
    final ArticleActivity activity;
    ArticleAdListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        super.onAdLoaded(ad);
        activity.rectangleBannerContainer.setVisibility(View.VISIBLE);
        activity.admobRectangleAd.setVisibility(View.GONE);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        super.onError(ad, error);
        activity.rectangleBannerContainer.setVisibility(View.GONE);
        activity.admobRectangleAd.setVisibility(View.VISIBLE);
        // The request comes from the ScreenHost that the service locator holds under
        // ForecastSettings' class name, so it is built the same way as other requests that use
        // this lookup.
        ServiceLocator locator = ServiceLocator.INSTANCE;
        ScreenHost screenHost =
                (ScreenHost) locator.lookup(ForecastSettings.class.getName());
        AdRequest adRequest = screenHost.buildAdRequest();
        activity.admobRectangleAd.loadAd(adRequest);
    }
    
}
