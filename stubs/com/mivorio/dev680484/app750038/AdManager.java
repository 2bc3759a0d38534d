// Stand-in for the ad network's SDK, which is not rebuilt here: it takes both screens' ad calls
// and shows no ad.
package com.mivorio.dev680484.app750038;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager
{
    private AdManager()
    {
    }

    public static void showAds(Activity activity, LinearLayout adLayout)
    {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.Placement placement)
    {
    }
}
