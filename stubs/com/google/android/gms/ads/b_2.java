package com.google.android.gms.ads;

/** Stand-in for Google's ad SDK (not served here): the native ad loader; it loads nothing. */
public final class b_2 {
    public void a(d request) { }
}
