/*
 * Reports whether the running platform is below API 5 by comparing the SDK level with ECLAIR, and
 * answers true only there.
 */
package com.mivorio.dev680484.app750038;

import android.os.Build;

final class DeviceSupport
{
    private DeviceSupport()
    {
    }

    /**
     * WallpaperManager, which every way of setting a wallpaper here ends in, came with API 5.
     */
    static boolean isWallpaperUnsupported()
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
