package com.google.android.gms.ads.formats;

/** Stand-in for Google's ad SDK (not served here): a content ad. */
public class g {
}
