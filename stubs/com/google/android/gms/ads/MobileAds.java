package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in of the Google Mobile Ads entry point: initializing does nothing.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
