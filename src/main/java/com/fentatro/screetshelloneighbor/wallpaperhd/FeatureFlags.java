package com.fentatro.screetshelloneighbor.wallpaperhd;

public final class FeatureFlags {

    /** Setting the wallpaper is on in this app. */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
