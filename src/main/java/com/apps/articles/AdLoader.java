package com.apps.articles;

import android.content.Context;

import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the banner ads of InterleavedAdAdapter: keeps the ad views it is given (the nth tracked
 * view is ad n), loads each with the shared request and tells the listeners when one has loaded.
 */
class AdLoader extends BaseAdManager {

    /**
     * Tag used to name this class in log output.
     */
    final String tag = AdLoader.class.getCanonicalName();

    private final List<AdView> adViews = new ArrayList<>();

    AdLoader(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Call order sets the ad index: the first tracked view is what getAd(0) returns.
     */
    synchronized void trackAdView(AdView adView) {
        adViews.add(adView);
        adView.setAdListener(new AdLoadListener(this, adView));
    }

    void requestAd(AdView adView) {
        // Runs on the calling thread; no new thread is started.
        new AdRefreshTask(this, adView).run();
    }

    synchronized AdView getAd(int index) {
        return index >= 0 && index < adViews.size() ? adViews.get(index) : null;
    }

    void handleAdLoaded(AdView adView) {
        // Counts every load, so a view that loads again is counted again.
        adCount++;
        notifyListeners();
    }
}
