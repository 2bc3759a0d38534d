package com.mivorio.dev680484.app750038;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts screens as a device would, and waits for the photos that Glide decodes in the background.
 */
final class Launcher
{
    private Launcher()
    {
    }

    /** Starts the activity that the manifest's launcher intent names. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException
    {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo;
        Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main.setClassName(info.packageName, info.name)).setup();
    }

    /** Runs the main looper until no image view under root waits for its photo. */
    static void awaitPhotos(View root) throws InterruptedException
    {
        for (int i = 0; i < 500 && waiting(root); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean waiting(View view)
    {
        if (view instanceof ImageView && view.getTag() != null)
        {
            return true;
        }
        if (view instanceof android.view.ViewGroup)
        {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                if (waiting(group.getChildAt(i)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    static Bitmap bitmap(ImageView view)
    {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
