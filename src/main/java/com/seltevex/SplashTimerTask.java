/*
 * Runs on the Timer thread and hands the timeout check to the activity's UI thread.
 */
package com.seltevex;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

    final SplashActivity activity;

    SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new TimeoutRunnable(this));
    }
}
