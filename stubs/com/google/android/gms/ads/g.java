package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google's ad SDK (not served here): the interstitial ad. No ad ever loads, so show (b) shows nothing. */
public final class g {
    public g(Context context) { }

    public void a(String adUnitId) { }

    public void a(a_2 listener) { }

    public void a(d request) { }

    public void b() { }
}
