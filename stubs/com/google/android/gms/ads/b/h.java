package com.google.android.gms.ads.b;

/** Stand-in for Google's ad SDK (not served here): the listener of a native mediation adapter. */
public interface h {
    void a(Object adMapper);

    void c(int errorCode);

    void k();

    void l();

    void m();

    void n();
}
