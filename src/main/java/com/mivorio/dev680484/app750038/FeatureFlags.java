/*
 * A single static switch that cannot be instantiated; isRestricted returns a constant false on
 * every call.
 */
package com.mivorio.dev680484.app750038;

/**
 * The app's features that a build may hold back. This build holds none back.
 */
final class FeatureFlags
{
    private FeatureFlags()
    {
    }

    /**
     * Whether setting a photo as wallpaper is held back.
     */
    static boolean isRestricted()
    {
        return false;
    }
}
