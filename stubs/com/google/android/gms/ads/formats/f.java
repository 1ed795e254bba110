package com.google.android.gms.ads.formats;

/** Stand-in for Google's ad SDK (not served here): the listener of a loaded app-install ad. */
public interface f {
    void a(e ad);
}
