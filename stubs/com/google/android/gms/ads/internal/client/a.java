package com.google.android.gms.ads.internal.client;

/** Stand-in for Google's ad SDK (not served here): the ad-clicked listener. */
public interface a {
}
