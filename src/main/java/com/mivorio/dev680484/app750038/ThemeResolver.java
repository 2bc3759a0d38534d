/*
 * Looks up the calling activity's own manifest entry through the package manager and returns that
 * entry's theme resource. A missing entry becomes 0 instead of an exception.
 */
package com.mivorio.dev680484.app750038;

import android.app.Activity;
import android.content.pm.PackageManager;

final class ThemeResolver
{
    private ThemeResolver()
    {
    }

    /**
     * The activity's theme as the manifest gives it (the application's theme where the activity
     * names none), or 0 when the activity is not in the manifest.
     */
    static int resolve(Activity activity)
    {
        try
        {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return 0;
        }
    }
}
