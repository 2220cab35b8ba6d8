package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in of Fabric: starting it with kits does nothing; no crash is reported anywhere.
 */
public class Fabric {
    private static final Fabric instance = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        // Starts no kit.
        return instance;
    }
}
