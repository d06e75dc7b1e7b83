/*
 * Stand-in for android.app.wallpaper.WallpaperDescription (Android 16), absent from the Android 15 framework the
 * tests run on: Robolectric's WallpaperManager shadow names it in two of its methods, so that WallpaperManager
 * (ConvPicViewerActivity sets the wallpaper) cannot be used without it. Nothing here uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
