package com.apps.articles;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Listens for the state of the banner ad.
 */
class AdLoadListener extends AdListener {
    final AdLoader loader;
    final AdView adView;
    /**
     * The default constructor.
     * @param loader the loader for the ad view
     * @param view the ad view to load
     */
    AdLoadListener(AdLoader loader, AdView view) {
        this.loader = loader;
        this.adView = view;
    }
    /**
     * Each load the network reports is passed to the loader for this view.
     */
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        loader.handleAdLoaded(adView);
    }
    @Override
    public void onAdFailedToLoad(int code) {
        Log.i(loader.tag, "onAdFailedToLoad " + code);
        // Failures add to the loader's ad count as well, so a failed request still counts toward
        // the limits the loader manages.
        loader.adCount++;
    }
    
}
