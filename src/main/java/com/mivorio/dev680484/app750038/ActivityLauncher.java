/*
 * Starts the given intent from the given activity and adds nothing of its own, so any flags or
 * extras must already be on the intent.
 */
package com.mivorio.dev680484.app750038;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher
{
    private ActivityLauncher()
    {
    }

    static void start(Activity activity, Intent intent)
    {
        activity.startActivity(intent);
    }
}
