package com.google.android.gms.ads;

/** Stand-in for Google's ad SDK (not served here): the ad listener; every event does nothing unless overridden. */
public abstract class a_2 {
    public void a() { }

    public void a(int errorCode) { }

    public void b() { }

    public void c() { }

    public void d() { }

    public void e() { }
}
