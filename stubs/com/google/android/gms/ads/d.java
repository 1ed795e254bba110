package com.google.android.gms.ads;

/** Stand-in for Google's ad SDK (not served here): an ad request. */
public final class d {
}
