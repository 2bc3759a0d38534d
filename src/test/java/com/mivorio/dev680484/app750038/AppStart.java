/*
 * Launches the manifest's launcher activity under Robolectric and waits until every image view has
 * its photo. It then prints the activity's class name and title, followed by the visible view tree
 * with one view per line, indented two spaces per level.
 */
package com.mivorio.dev680484.app750038;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command runs it to start the app's launcher activity and print
 * what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        Activity activity = Launcher.launch().get();
        View root = activity.getWindow().getDecorView();
        Launcher.awaitPhotos(root);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(root, "");
    }

    private static void print(View view, String indent)
    {
        // A view that is not VISIBLE is skipped together with its whole subtree, so GONE and
        // INVISIBLE branches never print.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID)
        {
            // Only views with an id get an entry name such as " #title". getResourceEntryName
            // throws for an id that is not a resource.
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView)
        {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
        {
            Bitmap bitmap = Launcher.bitmap((ImageView) view);
            // Prints the laid-out size and the RGB of the bitmap's centre pixel with the alpha
            // masked off, so a 0xFFC62828 pixel prints as #C62828. Launcher.bitmap requires a
            // BitmapDrawable.
            line += String.format(" %dx%d photo, colour #%06X", view.getWidth(), view.getHeight(),
                                  bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
        }
        System.out.println(line);
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
