package com.google.ads.consent;

/**
 * Stand-in of the listener of a consent information update.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
