package com.seltevex;

/**
 * Runs 4 s after MainActivity starts: loads the interstitial that onCreate created.
 */
class StartupRunnable implements Runnable {
    final MainActivity activity;

    StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The unit id must be set before loadAd, and the ad accepts it only once.
        activity.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        activity.interstitialAd.loadAd(activity.weatherModel.buildAdRequest());
    }
}
