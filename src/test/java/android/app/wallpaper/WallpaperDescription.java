package android.app.wallpaper;

/**
 * Robolectric's wallpaper shadow names this API 36 class, which the API 35 framework jar lacks; without it the
 * shadow fails to load on SDK 35.
 */
public final class WallpaperDescription {}
