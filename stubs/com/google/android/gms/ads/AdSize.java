/*
 * A height of 250 dp at density 2 gives 500 pixels.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in of an ad size in density-independent pixels.
 */
public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
