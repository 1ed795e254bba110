package com.google.android.gms.ads.b;

/** Stand-in for Google's ad SDK (not served here): the interstitial mediation adapter. */
public interface e {
}
