package com.DraviZo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.e;

/**
 * Banner ads for the screens, which set no content view of their own.
 */
public final class AdHelper {

    /**
     * Puts view on the activity's window, filling it, with a banner 50 sp high along the bottom,
     * the strip that the game's layout keeps free. Returns the banner, for the activity to resume
     * (c), pause (b) and destroy (a).
     */
    public static AdView showBanner(Activity activity, View view) {
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdView adView = new AdView(activity);
        int height = (int) (50 * activity.getResources().getDisplayMetrics().scaledDensity);
        frame.addView(adView, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        activity.setContentView(frame);
        adView.a(new e().a());
        return adView;
    }
}
