package android.app.wallpaper;

/**
 * Robolectric 4.18.1's shadow of WallpaperManager names this Android 16 class, which SDK 35 lacks,
 * so WallpaperManager cannot load there without it. Tests only.
 */
public final class WallpaperDescription
{
}
