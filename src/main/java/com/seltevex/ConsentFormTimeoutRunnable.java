package com.seltevex;

import com.google.ads.consent.ConsentForm;

/**
 * Loads ads after a delay if they have not started and no consent form is showing.
 */
class ConsentFormTimeoutRunnable implements Runnable {

    final SplashTimeoutTask holder;

    ConsentFormTimeoutRunnable(SplashTimeoutTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!holder.activity.adsStarted) {
            ConsentForm form = holder.activity.consentForm;
            // Ads load when there is no form, or when the form is not showing.
            if (form == null || form != null && !form.isShowing()) {
                holder.activity.loadAds();
            }
        }
    }
}
