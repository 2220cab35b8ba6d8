package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in of the Google banner view (inflatable from XML): a load finds an empty ad that shows
 * nothing and reports onAdLoaded to the listener on the main thread. It reports a load rather than
 * a failure because the app's banner listeners answer an AdMob failure by loading the Facebook
 * banner and a Facebook failure by loading the AdMob one again, which would never end.
 */
public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real view, this stub throws no IllegalStateException when the size or ad unit ID
     * is unset.
     */
    public void loadAd(AdRequest request) {
        final AdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(target::onAdLoaded);
        }
    }

    public void destroy() {
        listener = null;
    }
}
