package com.apps.articles;

import android.view.View;

/**
 * Listens to an AdMob ad of the article screen
 */
class AdMobBannerListener extends com.google.android.gms.ads.AdListener {
    final ArticleActivity activity;

    /**
     * Constructor
     * @param owner the activity to update
     */
    AdMobBannerListener(ArticleActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // hide this ad and load the other banner instead
        this.activity.adViewLayout.setVisibility(View.GONE);
        // On failure this layout is hidden and the other banner is requested, then its container
        // is shown in the same slot.
        this.activity.bannerAdView.loadAd();
        this.activity.bannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.activity.rectangleLoaded = true;
        // Both flags are set before hideAdViews is called, so the activity already sees this ad as
        // loaded.
        this.activity.bannerHidden = true;
        this.activity.hideAdViews();
    }
}
