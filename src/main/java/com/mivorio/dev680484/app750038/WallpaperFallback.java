/*
 * Every check here answers false and open does nothing, so isSetAsSupported and canHandle answer
 * false and handle does nothing. Each paired method just delegates to the other, so changing one
 * answer changes both names.
 */
package com.mivorio.dev680484.app750038;

import android.app.Activity;

/**
 * A helper of the app's own for setting a wallpaper, beside "Set as" (ACTION_ATTACH_DATA) and
 * WallpaperManager. This app ships none, so neither screen takes it: from API 9 "Set as" is
 * offered, and where no app takes it the photo goes straight to WallpaperManager.
 */
final class WallpaperFallback
{
    private WallpaperFallback()
    {
    }

    /**
     * Whether "Set as" is offered below API 9 too.
     */
    static boolean isPreferred()
    {
        return false;
    }

    static boolean isSetAsSupported()
    {
        return isPreferred();
    }

    /**
     * Whether the helper can set the wallpaper when no app takes "Set as".
     */
    static boolean isAvailable()
    {
        return false;
    }

    static boolean canHandle()
    {
        return isAvailable();
    }

    /**
     * Hands the wallpaper to the helper; with none shipped, there is nothing to hand it to.
     */
    static void open(Activity activity)
    {
    }

    static void handle(Activity activity)
    {
        open(activity);
    }
}
