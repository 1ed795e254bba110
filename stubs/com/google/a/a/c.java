package com.google.a.a;

/** Stand-in for Google's ad SDK (not served here): the mapper of a content ad for the mediation listener. */
final class c {
    final com.google.android.gms.ads.formats.g a;

    c(com.google.android.gms.ads.formats.g ad) {
        this.a = ad;
    }
}
