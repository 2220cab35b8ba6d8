/*
 * Handles the AdMob rectangle on the article screen: on a load failure it hides that ad and loads
 * and shows the other rectangle view; on success it marks the rectangle loaded and hides ad views.
 */
package com.apps.articles;

import android.view.View;

class AdMobFallbackListener extends com.google.android.gms.ads.AdListener {
    final ArticleActivity activity;

    AdMobFallbackListener(ArticleActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // hide this ad and load the other rectangle instead
        this.activity.admobRectangleAd.setVisibility(View.GONE);
        this.activity.rectangleAdView.loadAd();
        this.activity.rectangleBannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.activity.rectangleLoaded = true;
        this.activity.hideAdViews();
    }
}
