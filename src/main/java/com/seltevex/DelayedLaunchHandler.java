/*
 * Handler that reacts to any message, whatever its what value, by queuing a PostLaunchRunnable on
 * the splash activity's UI thread, the first step toward opening MainActivity.
 */
package com.seltevex;

import android.os.Handler;
import android.os.Message;

class DelayedLaunchHandler extends Handler {
    final SplashActivity activity;

    DelayedLaunchHandler(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void handleMessage(Message message) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Whaaaatt = ");
        stringBuilder.append(message.what);
        int what = message.what;
        this.activity.runOnUiThread(new PostLaunchRunnable(this));
    }
}
