/*
 * Handles the AdMob banner's result. On failure it hides the activity's ad area, starts loading
 * the Facebook banner and shows its container; on success it only sets the activity's
 * admobRectangleLoaded flag.
 */
package com.apps.videos;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdMobBannerListener extends AdListener {
    final CustomYouTubeActivity activity;
    AdMobBannerListener(CustomYouTubeActivity activity){

        this.activity = activity;
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);

        activity.adLayout.setVisibility(View.GONE);
        activity.facebookBanner.loadAd();
        activity.bannerContainer
                .setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.admobRectangleLoaded = true;
    }
}
