package com.seltevex;

class SplashDelayThread extends Thread {
    final SplashActivity activity;

    SplashDelayThread(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        // Waits in 100 ms steps until the splash time is used up or the splash was ended early
        int i = 0;
        try {
            while (this.activity.splashActive && i < this.activity.splashDurationMs) {
                Thread.sleep(100L);
                if (this.activity.splashActive) {
                    i += 100;
                }
            }
        } catch (Exception ignored) {
        }
    }
}
