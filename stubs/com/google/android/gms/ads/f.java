package com.google.android.gms.ads;

/** Stand-in for Google's ad SDK (not served here): a banner's size in dp. */
public final class f {
    private final int width;
    private final int height;

    public f(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a() { return height; }

    public int b() { return width; }
}
