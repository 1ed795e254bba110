package com.google.a.a;

/** Stand-in for Google's ad SDK (not served here): the interstitial listener of the mediation adapter a_2. */
final class e extends com.google.android.gms.ads.a_2 {
    final a_2 a;
    final com.google.android.gms.ads.b.f b;

    e(a_2 adapter, com.google.android.gms.ads.b.f listener) {
        this.a = adapter;
        this.b = listener;
    }
}
