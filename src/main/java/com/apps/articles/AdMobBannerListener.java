package com.apps.articles;

import android.view.View;

/**
 * Listens to an AdMob ad of the article screen
 */
class AdMobBannerListener extends com.google.android.gms.ads.b_2 {
    final ArticleActivity activity;

    /**
     * Constructor
     * @param owner the activity to update
     */
    AdMobBannerListener(ArticleActivity owner) {
        this.activity = owner;
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
        // hide this ad and load the other banner instead
        this.activity.adViewLayout.setVisibility(View.GONE);
        this.activity.bannerAdView.loadAd();
        this.activity.bannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void d() {
        super.d();
        this.activity.rectangleLoaded = true;
        this.activity.bannerHidden = true;
        this.activity.hideAdViews();
    }
}
