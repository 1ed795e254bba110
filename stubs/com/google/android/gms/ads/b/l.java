package com.google.android.gms.ads.b;

/** Stand-in for Google's ad SDK (not served here): a native mediation ad request. */
public interface l extends a_2 {
    com.google.android.gms.ads.formats.c g();

    boolean h();

    boolean i();
}
