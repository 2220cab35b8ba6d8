/*
 * Handles the AdMob rectangle's result. On failure it hides that view, starts loading the Facebook
 * rectangle and reveals the rectangle container; on success it sets admobRectangleLoaded on the
 * activity.
 */
package com.apps.videos;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdMobRectangleListener extends AdListener {
    final CustomYouTubeActivity activity;
    AdMobRectangleListener(CustomYouTubeActivity activity){

        this.activity = activity;
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);

        activity.adMobRectangle
                .setVisibility(View.GONE);
        activity.facebookRectangle.loadAd();
        activity.rectangleContainer
                .setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.admobRectangleLoaded = true;
    }
}
