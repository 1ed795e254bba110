package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;

/** Stand-in for Google's ad SDK (not served here): the builder of an ad request; the targeting that it is given is not used. */
public final class e {
    public e a(Date birthday) { return this; }

    public e a(int gender) { return this; }

    public e a(String keyword) { return this; }

    public e a(Location location) { return this; }

    public e a(boolean childDirected) { return this; }

    public e a(Class adapter, Bundle extras) { return this; }

    public e b(String testDevice) { return this; }

    public d a() { return new d(); }
}
