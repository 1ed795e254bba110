package com.google.android.gms.ads.b;

/** Stand-in for Google's ad SDK (not served here): the native mediation adapter. */
public interface g {
}
