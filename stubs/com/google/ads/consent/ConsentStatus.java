package com.google.ads.consent;

/**
 * Stand-in of the consent library's consent status.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
