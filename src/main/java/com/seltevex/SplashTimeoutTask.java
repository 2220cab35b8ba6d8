/*
 * Timer task that initConsent schedules 12 s ahead; it hands its work to
 * ConsentFormTimeoutRunnable on the splash activity's UI thread.
 */
package com.seltevex;

import java.util.TimerTask;

class SplashTimeoutTask extends TimerTask {
    final SplashActivity activity;

    SplashTimeoutTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new ConsentFormTimeoutRunnable(this));
    }
}
