package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * methods, which the Android 15 jar lacks, so WallpaperManager can't load without it. Nothing uses
 * it.
 */
public final class WallpaperDescription {
}
