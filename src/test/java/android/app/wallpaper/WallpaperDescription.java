package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures. The SDK 35 jar lacks it, so without this class WallpaperManager fails to load
 * under Robolectric. Nothing in the app uses it.
 */
public final class WallpaperDescription {
}
