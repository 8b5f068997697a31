// Host stand-in for android.app.wallpaper.WallpaperDescription (API 36), which the sdk 35 android-all
// jar lacks: Robolectric 4.18.1's WallpaperManager shadow names it in fields and signatures and cannot
// load without it. Nothing calls it under sdk 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
