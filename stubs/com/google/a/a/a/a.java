package com.google.a.a.a;

/** Stand-in for Google's ad SDK (not served here): the extras of the mediation adapter. */
public final class a {
}
