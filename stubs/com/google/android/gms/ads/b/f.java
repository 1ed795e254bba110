package com.google.android.gms.ads.b;

/** Stand-in for Google's ad SDK (not served here): the interstitial mediation listener. */
public interface f {
}
