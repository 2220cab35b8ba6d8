package com.google.android.apps.analytics;

import android.content.Context;

/**
 * Stand-in of the old Google Analytics tracker: sessions, events and page views go nowhere.
 */
public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return instance;
    }

    public void startNewSession(String accountId, int dispatchPeriod, Context context) {
    }

    public void trackEvent(String category, String action, String label, int value) {
    }

    public void trackPageView(String pageUrl) {
    }

    public void stopSession() {
    }
}
