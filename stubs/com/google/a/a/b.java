package com.google.a.a;

/** Stand-in for Google's ad SDK (not served here): the mapper of an app-install ad for the mediation listener. */
final class b {
    final com.google.android.gms.ads.formats.e a;

    b(com.google.android.gms.ads.formats.e ad) {
        this.a = ad;
    }
}
