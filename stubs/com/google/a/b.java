package com.google.a;

/** Stand-in for Google's ad SDK (not served here): a gender for ad targeting. */
public final class b {
}
