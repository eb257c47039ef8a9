/*
 * Reads the current theme's background colour, and falls back to white when the theme does not set
 * one.
 */
package com.fentatro.screetshelloneighbor.wallpaperhd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public final class ThemeResolver {

    /** The theme's android:colorBackground colour. */
    public static int getWindowColor(Context context) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.colorBackground});
        int color = attributes.getColor(0, Color.WHITE);
        // The colour is copied out before the TypedArray is recycled.
        attributes.recycle();
        return color;
    }
}
