package com.google.android.gms.ads.internal.client;

/** Stand-in for Google's ad SDK (not served here): the SDK's client-side singleton. */
public final class n {
    private static final n instance = new n();

    public static n a() { return instance; }
}
