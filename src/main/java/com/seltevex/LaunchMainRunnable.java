/*
 * Last step of the delayed launch: on the UI thread it opens MainActivity unless it was already
 * launched or an interstitial was already shown.
 */
package com.seltevex;

class LaunchMainRunnable implements Runnable {
    final PostLaunchRunnable parent;

    LaunchMainRunnable(PostLaunchRunnable postLaunchRunnable) {
        this.parent = postLaunchRunnable;
    }

    @Override
    public void run() {
        if (!this.parent.parent.activity.mainLaunched && !this.parent.parent.activity.adShown) {
            this.parent.parent.activity.launchMainActivity();
        }
    }
}
