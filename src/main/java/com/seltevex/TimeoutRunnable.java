/*
 * Splash timeout on the UI thread: opens the main activity unless mainLaunched or adShown is
 * already set, so late ticks do nothing.
 */
package com.seltevex;

class TimeoutRunnable implements Runnable {

    final SplashTimerTask timerTask;

    TimeoutRunnable(SplashTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (!timerTask.activity.mainLaunched && !timerTask.activity.adShown) {
            timerTask.activity.launchMainActivity();
        }
    }


}
