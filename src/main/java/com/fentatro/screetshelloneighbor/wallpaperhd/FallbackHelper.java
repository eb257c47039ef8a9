package com.fentatro.screetshelloneighbor.wallpaperhd;

import android.app.Activity;
import android.content.Intent;

/** Another way to set the wallpaper; none is configured, so the direct WallpaperManager path runs. */
public final class FallbackHelper {

    public static boolean isEnabled() {
        return false;
    }

    public static boolean canHandle() {
        return false;
    }

    public static void handle(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
