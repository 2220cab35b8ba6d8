package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in of the Crashlytics kit: it reports nothing.
 */
public class Crashlytics extends Kit<Void> {
}
