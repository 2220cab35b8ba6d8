/*
 * Drives the consent form built by ConsentInfoCallback: it shows the form once it has loaded,
 * unless the splash is finishing, and moves on to ad loading when the form closes or fails,
 * whatever the user chose.
 */
package com.seltevex;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

class ConsentFormCallback extends ConsentFormListener {
    final ConsentInfoCallback parent;

    ConsentFormCallback(ConsentInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConsentFormLoaded() {
        if (!this.parent.activity.isFinishing()) {
            this.parent.activity.consentForm.show();
        }
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean bool) {
        this.parent.activity.loadAds();
    }

    @Override
    public void onConsentFormError(String str) {
        this.parent.activity.loadAds();
    }

    @Override
    public void onConsentFormOpened() {
    }
}
