package com.facebook.ads;

/**
 * Stand-in of the Audience Network interstitial listener.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
