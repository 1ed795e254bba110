package com.google.android.gms.ads.formats;

/** Stand-in for Google's ad SDK (not served here): the options of native ads. */
public final class c {
}
