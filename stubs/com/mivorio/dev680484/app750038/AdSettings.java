// Stand-in for the ad network's settings, which are not rebuilt here: only the placement that the
// photo viewer names.
package com.mivorio.dev680484.app750038;

public final class AdSettings
{
    private AdSettings()
    {
    }

    public enum Placement
    {
        CONTENT
    }
}
