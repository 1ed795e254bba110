package com.google.android.gms.ads.formats;

/** Stand-in for Google's ad SDK (not served here): an app-install ad. */
public class e {
}
