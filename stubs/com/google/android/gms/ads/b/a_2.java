package com.google.android.gms.ads.b;

import android.location.Location;

import java.util.Date;
import java.util.Set;

/** Stand-in for Google's ad SDK (not served here): a mediation ad request. */
public interface a_2 {
    Date a();

    int b();

    Set c();

    Location d();

    int e();

    boolean f();
}
