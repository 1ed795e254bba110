package com.google.android.gms.c;

/** Stand-in for a Play services internal class (not served here) that ImageManager names. */
public final class uk {
}
