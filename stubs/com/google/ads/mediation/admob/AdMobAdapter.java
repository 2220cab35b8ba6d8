package com.google.ads.mediation.admob;

/**
 * Stand-in of the AdMob mediation adapter; only its class is named (for network extras).
 */
public class AdMobAdapter {
}
