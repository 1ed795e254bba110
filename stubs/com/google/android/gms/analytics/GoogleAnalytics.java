package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google's analytics SDK (not served here): hands out trackers that write their hits
 * to the log instead of sending them.
 */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** A tracker for the given tracking id. */
    public Tracker a(String trackingId) {
        return new Tracker(trackingId);
    }
}
