package com.apps.articles;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * A {@link java.lang.Runnable} object.
 * Loads a new ad request into an ad view.
 */
class AdRefreshTask implements Runnable {
    /**
     * The request comes from the loader when the task runs, not when it is built, so each refresh
     * uses the current request.
     */
    final AdLoader loader;
    final AdView adView;
    /**
     * The default constructor.
     * @param loader the ad loader
     * @param adView the ad to load the request into
     */
    AdRefreshTask(AdLoader loader, AdView adView) {
        this.loader = loader;
        this.adView = adView;
    }
    @Override
    public void run() {
        AdRequest request = loader.getAdRequest();
        adView.loadAd(request);
    }
}
