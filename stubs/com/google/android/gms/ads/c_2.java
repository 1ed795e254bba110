package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google's ad SDK (not served here): the builder of the native ad loader. */
public final class c_2 {
    public c_2(Context context, String adUnitId) { }

    public c_2 a(a_2 listener) { return this; }

    public c_2 a(com.google.android.gms.ads.formats.c options) { return this; }

    public c_2 a(com.google.android.gms.ads.formats.f listener) { return this; }

    public c_2 a(com.google.android.gms.ads.formats.h listener) { return this; }

    public b_2 a() { return new b_2(); }
}
