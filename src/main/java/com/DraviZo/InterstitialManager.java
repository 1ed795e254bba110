package com.DraviZo;

import android.app.Activity;

import com.google.android.gms.ads.e;
import com.google.android.gms.ads.g;

/**
 * The full-screen ad of the menu: loaded when made, shown by show().
 */
public final class InterstitialManager {
    private final g interstitial;

    public InterstitialManager(Activity activity) {
        interstitial = new g(activity);
        interstitial.a(new e().a());
    }

    /** Shows the interstitial; the ad SDK shows it only once one has loaded. */
    public final void show() {
        interstitial.b();
    }
}
