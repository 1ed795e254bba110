package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Google's ad SDK (not served here): the banner view. A plain dark strip where a banner would show; no ad is loaded. */
public class AdView extends View {
    public boolean paused = false;
    public boolean destroyed = false;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF303030);
    }

    public void a(f adSize) { }

    public void a(String adUnitId) { }

    public void a(a_2 listener) { }

    public void a(d request) { }

    /** Destroy. */
    public void a() { destroyed = true; }

    /** Pause. */
    public void b() { paused = true; }

    /** Resume. */
    public void c() { paused = false; }
}
