package com.google.a.a;

/** Stand-in for Google's ad SDK (not served here): the banner listener of the mediation adapter a_2. */
final class d extends com.google.android.gms.ads.a_2 {
    final a_2 a;
    final com.google.android.gms.ads.b.d b;

    d(a_2 adapter, com.google.android.gms.ads.b.d listener) {
        this.a = adapter;
        this.b = listener;
    }
}
