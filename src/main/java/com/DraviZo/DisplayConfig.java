/*
 * Maps a colour scheme index and a value slot to an ARGB colour, and decides whether the showbar
 * may be shown. getColor first resolves scheme 6 into one of the concrete tables for schemes 3, 4
 * or 5, or returns a fixed colour for a few slots. It then looks the slot up in the chosen table,
 * and replaces any miss with grey. The public static flags darkTheme, customColors and enabled are
 * read at call time, so changing them affects every later call. canShowBar combines enabled with a
 * version check, and loadShowBar uses canShowBar as the default when no stored preference exists.
 */
package com.DraviZo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Static display configuration.
 *
 * <p>{@link #getColor(int, int)} returns the display color for a given scheme
 * and value slot. {@link #canShowBar()} gate-keeps the showbar feature
 * based on Android version and {@link AppUtils#isCachedTrue()}.</p>
 */
public final class DisplayConfig {

    /** Color scheme index 1. */
    public static int g_light = 1;

    /** Color scheme index 2. */
    public static int g_dark = 2;

    /** Color scheme index 0. */
    public static int g_standard = 0;

    /** The default color scheme. */
    public static int defaultMode = g_standard;

    /** Selects scheme 4 instead of 3 when scheme 6 is requested. */
    public static boolean darkTheme = false;

    /** Whether the status bar is enabled. */
    public static boolean enabled = false;

    /** If true, scheme 6 uses its own palette for some value slots. */
    public static boolean customColors = true;

    /**
     * Returns the display color for the given value slot under the given
     * color scheme (1 to 6). Scheme 6 maps onto scheme 3, 4 or 5.
     * Unknown combinations give {@code 0xff808080}.
     *
     * @param colorScheme The color scheme index.
     * @param value       The value slot.
     * @return An ARGB color integer for use with Paint or View colors.
     */
    public final static int getColor(int colorScheme, int value) {
        // A colour of 0 marks "no entry found": every path that leaves it at 0 gets the grey
        // fallback at the end, so this method never returns 0, and fully transparent black cannot
        // be produced.
        int color = 0;
        // Scheme 6 is rewritten to a concrete table here or returns early. darkTheme picks 4 over
        // 3, but when customColors is true that choice is overwritten below, so darkTheme only
        // changes scheme 6 results when customColors is false.
        if (colorScheme == 6) {
            if (darkTheme) {
                colorScheme = 4;
            } else {
                colorScheme = 3;
            }

            // Slots 30, 13, 22, 23 and 10 get fixed colours that bypass the tables; 13 and 22
            // share the same brown. Example: getColor(6, 30) returns 0xffd9bc6c whatever darkTheme
            // is.
            if (customColors) {
                if (value == 30) {
                    return 0xffd9bc6c;
                }
                if (value == 13) {
                    return 0xff7a4100;
                }
                if (value == 22) {
                    return 0xff7a4100;
                }
                if (value == 23) {
                    return 0xff5c3566;
                }
                if (value == 10) {
                    return 0xffd3d7cf;
                }
                // Remaining slots split by number: 10 or below reads scheme 5, above 10 reads
                // scheme 3. Example: getColor(6, 8) goes to scheme 5 case 8 and gives 0xff202020,
                // and getColor(6, 11) goes to scheme 3 case 11 and gives 0xff306e30. Slot 10 never
                // reaches this split because it returned above.
                if (value <= 10) {
                    colorScheme = 5;
                } else {
                    colorScheme = 3;
                }
            } else {
                // Without custom colours, only the dark theme overrides anything, and only for
                // slots 7 and 30. Every other slot uses scheme 4 (dark) or 3. Example: with
                // darkTheme false, getColor(6, 7) reads scheme 3 case 7 and gives 0xff003160.
                if (darkTheme && value == 7) {
                    return 0xa028b253;
                }
                if (darkTheme && value == 30) {
                    return 0xffc47221;
                }
            }
        }

        // Every table covers slots 1 to 13, 20 to 26 and 30. Slots 0, 14 to 19, 27 to 29,
        // negatives and anything above 30 reach default and end as grey. The scheme 2 and 3
        // defaults assign nothing, but color is still 0 from its initialisation, so the outcome is
        // the same.
        if (colorScheme == 1) {
            switch (value) {
                case 1:
                    color = 0xaa202020;
                    break;
                case 2:
                    color = 0xff267f00;
                    break;
                case 3:
                    color = 0x80267f00;
                    break;
                case 4:
                    color = 0xff909090;
                    break;
                case 5:
                    color = 0x60909090;
                    break;
                case 6:
                    color = 0xff40a040;
                    break;
                case 7:
                    color = 0xff47d01c;
                    break;
                case 8:
                    color = 0xe0202020;
                    break;
                case 9:
                    color = 0xffffffff;
                    break;
                case 10:
                    color = 0xe0808080;
                    break;
                case 11:
                    color = 0xffc6ff1e;
                    break;
                case 12:
                    color = 0xe0202020;
                    break;
                case 13:
                    color = 0xffffed88;
                    break;
                case 20:
                    color = 0xf0202020;
                    break;
                case 21:
                    color = 0xffffede2;
                    break;
                case 22:
                    color = 0xffc1a94e;
                    break;
                case 23:
                    color = 0xffb28805;
                    break;
                case 24:
                    color = 0xff4cff00;
                    break;
                case 25:
                    color = 0xffffe2a5;
                    break;
                case 26:
                    color = 0xfff7fb83;
                    break;
                case 30:
                    color = 0xff256a4b;
                    break;
                default:
                    color = 0;
                    break;
            }
        } else if (colorScheme == 2) {
            switch (value) {
                case 1:
                    color = 0xaa202020;
                    break;
                case 2:
                    color = 0xff808080;
                    break;
                case 3:
                    color = 0x80404040;
                    break;
                case 4:
                    color = 0xffe09090;
                    break;
                case 5:
                    color = 0x60e09090;
                    break;
                case 6:
                    color = 0xffa0a0a0;
                    break;
                case 7:
                    color = 0xffa0a0a0;
                    break;
                case 8:
                    color = 0xe0202020;
                    break;
                case 9:
                    color = 0xffffffff;
                    break;
                case 10:
                    color = 0xe0808080;
                    break;
                case 11:
                    color = 0xffc6ff4e;
                    break;
                case 12:
                    color = 0xe0202020;
                    break;
                case 13:
                    color = 0xffffede2;
                    break;
                case 20:
                    color = 0xf0202020;
                    break;
                case 21:
                    color = 0xffffede2;
                    break;
                case 22:
                    color = 0xffc1a94e;
                    break;
                case 23:
                    color = 0xffb28805;
                    break;
                case 24:
                    color = 0xff4cff00;
                    break;
                case 25:
                    color = 0xffffe2a5;
                    break;
                case 26:
                    color = 0xffffffff;
                    break;
                case 30:
                    color = 0xff101010;
                    break;
                default:
                    break;
            }
        } else if (colorScheme == 3) {
            switch (value) {
                case 1:
                    color = 0xaa202020;
                    break;
                case 2:
                    color = 0xff808080;
                    break;
                case 3:
                    color = 0xc0005796;
                    break;
                case 4:
                    color = 0xffe09090;
                    break;
                case 5:
                    color = 0x60e09090;
                    break;
                case 6:
                    color = 0xff101020;
                    break;
                case 7:
                    color = 0xff003160;
                    break;
                case 8:
                    color = 0xe0202020;
                    break;
                case 9:
                    color = 0xffffffff;
                    break;
                case 10:
                    color = 0xe0808080;
                    break;
                case 11:
                    color = 0xff306e30;
                    break;
                case 12:
                    color = 0xe0202020;
                    break;
                case 13:
                    color = 0xff7fc9ff;
                    break;
                case 20:
                    color = 0xf0202020;
                    break;
                case 21:
                    color = 0xff4f4d42;
                    break;
                case 22:
                    color = 0xff61894e;
                    break;
                case 23:
                    color = 0xff828805;
                    break;
                case 24:
                    color = 0xff002b49;
                    break;
                case 25:
                    color = 0xff002cce;
                    break;
                case 26:
                    color = 0xff202080;
                    break;
                case 30:
                    color = 0xffffffff;
                    break;
                default:
                    break;
            }
        } else if (colorScheme == 4) {
            switch (value) {
                case 1:
                    color = 0xaa202020;
                    break;
                case 2:
                    color = 0xff808080;
                    break;
                case 3:
                    color = 0x80404040;
                    break;
                case 4:
                    color = 0xffe09090;
                    break;
                case 5:
                    color = 0x60e09090;
                    break;
                case 6:
                    color = 0xffa0a0a0;
                    break;
                case 7:
                    color = 0xa02853b2;
                    break;
                case 8:
                    color = 0xe0202020;
                    break;
                case 9:
                    color = 0xffffffff;
                    break;
                case 10:
                    color = 0xe0c0a0a0;
                    break;
                case 11:
                    color = 0xffe8c665;
                    break;
                case 12:
                    color = 0xff200000;
                    break;
                case 13:
                    color = 0xffffebc6;
                    break;
                case 20:
                    color = 0xf0202020;
                    break;
                case 21:
                    color = 0xffffede2;
                    break;
                case 22:
                    color = 0xffe4f880;
                    break;
                case 23:
                    color = 0xffffebc6;
                    break;
                case 24:
                    color = 0xff4cff00;
                    break;
                case 25:
                    color = 0xffffe2a5;
                    break;
                case 26:
                    color = 0xffffffff;
                    break;
                case 30:
                    color = 0xff5a7e94;
                    break;
                default:
                    color = 0;
                    break;
            }
        } else if (colorScheme == 5) {
            switch (value) {
                case 1:
                    color = 0xaa202020;
                    break;
                case 2:
                    color = 0xff808080;
                    break;
                case 3:
                    color = 0x80606060;
                    break;
                case 4:
                    color = 0xffe09090;
                    break;
                case 5:
                    color = 0x60e09090;
                    break;
                case 6:
                    color = 0xff101020;
                    break;
                case 7:
                    color = 0xff303030;
                    break;
                case 8:
                    color = 0xff202020;
                    break;
                case 9:
                    color = 0xffffffff;
                    break;
                case 10:
                    color = 0xffa0a0a0;
                    break;
                case 11:
                    color = 0xfff7fba3;
                    break;
                case 12:
                    color = 0xe0202020;
                    break;
                case 13:
                    color = 0xfff7fb83;
                    break;
                case 20:
                    color = 0xf0202020;
                    break;
                case 21:
                    color = 0xffffede2;
                    break;
                case 22:
                    color = 0xffc1a94e;
                    break;
                case 23:
                    color = 0xffb2a885;
                    break;
                case 24:
                    color = 0xff4cff30;
                    break;
                case 25:
                    color = 0xffffe2a5;
                    break;
                case 26:
                    color = 0xffffffff;
                    break;
                case 30:
                    color = 0xff9e5637;
                    break;
                default:
                    color = 0;
                    break;
            }
        } else {
            // Scheme 0 (g_standard, which is also defaultMode) and any index outside 1 to 6 land
            // here, so every slot returns grey 0xff808080 for them.
            color = 0;
        }

        // Example: getColor(1, 15) has no matching case, so color stays 0 and becomes 0xff808080.
        // A valid scheme with an unlisted slot and an unknown scheme therefore look the same to
        // the caller.
        if (color == 0) {
            color = 0xff808080;
        }
        return color;

    }

    /**
     * Checks whether the showbar feature is enabled and permitted on this
     * device: on SDK 11+ (Honeycomb), or when
     * {@link AppUtils#isCachedTrue()} holds.
     *
     * @return {@code true} if the showbar can be shown.
     */
    public final static boolean canShowBar() {
        // Either condition passes the version check. On SDK 11 or above the cached flag is
        // irrelevant. On SDK 10 the check passes only when AppUtils.isCachedTrue() sees mailSent
        // equal to 1, and it starts at -1.
        boolean sdkOK = Build.VERSION.SDK_INT >= 11 || AppUtils.isCachedTrue();
        // The version check alone is not enough: enabled defaults to false, so this returns false
        // until some caller sets DisplayConfig.enabled to true.
        return enabled && sdkOK;
    }

    /**
     * Reads the showbar preference from the given SharedPreferences file.
     * The default is the result of {@link #canShowBar()}.
     *
     * @param ctx  The Context to open the SharedPreferences file.
     * @param name The SharedPreferences file name.
     * @return The stored showbar flag, or the default if none is stored.
     */
    public final static boolean loadShowBar(Context ctx, String name) {
        // The file is opened in MODE_PRIVATE under the caller-supplied name. The "showbar" key
        // must be written to the same file name for this read to see it.
        SharedPreferences settings = ctx.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // canShowBar() is evaluated on every call but is used only when the "showbar" key is
        // absent. A stored value always wins, so a stored true is returned even where canShowBar()
        // would now give false, for example after enabled is cleared.
        return settings.getBoolean("showbar", canShowBar());
    }
}
