package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google's analytics tracker (not served here): keeps the screen name and sends each
 * hit by writing it to the log under the tag "Analytics".
 */
public final class Tracker {
    private final String trackingId;
    private String screenName = null;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sets the screen name that later hits carry. */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit built by HitBuilders. */
    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        if (screenName != null) sent.put("&cd", screenName);
        Log.i("Analytics", trackingId + " " + sent);
    }
}
