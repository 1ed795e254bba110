package com.google.android.gms.ads.internal.util.client;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for Google's ad SDK (not served here): the id of this device for test ads. */
public final class a {
    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
