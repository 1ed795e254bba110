package com.google.android.gms.ads.formats;

/** Stand-in for Google's ad SDK (not served here): the listener of a loaded content ad. */
public interface h {
    void a(g ad);
}
