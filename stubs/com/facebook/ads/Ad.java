package com.facebook.ads;

/**
 * Stand-in of an Audience Network ad (banner view or interstitial), as passed to listeners.
 */
public interface Ad {
}
