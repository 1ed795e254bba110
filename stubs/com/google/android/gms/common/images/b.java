package com.google.android.gms.common.images;

/** Stand-in for a Play services image class (not served here) that ImageManager names. */
final class b {
}
