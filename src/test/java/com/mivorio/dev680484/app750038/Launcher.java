/*
 * Test support shared by AppStart and IndexTest. It resolves and starts the launcher activity as a
 * device would, and replaces the MediaStore with a fake that keeps inserted paths in memory. It
 * drains Glide's background work by sleeping and idling the main looper. It also provides helpers
 * for context menus, choosers, the wallpaper copy on disk, asset bytes and colour checks that
 * tolerate JPEG changes.
 */
package com.mivorio.dev680484.app750038;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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
        // setPackage limits resolution to this app, so no other app's launcher activity can be
        // picked.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo;
        // The class is loaded from the manifest name, so the launcher activity can change without
        // editing the tests.
        Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
        // setup runs create, start, resume and visible. The activity receives the launcher intent
        // with its component set, as a device would deliver it.
        return Robolectric.buildActivity(type, main.setClassName(info.packageName, info.name)).setup();
    }

    /**
     * The device's MediaStore as the app's storage model knows it: a row is inserted with its
     * file path (_data), which Robolectric's own fake of the media provider refuses.
     */
    public static class DeviceMediaStore extends ContentProvider
    {
        /**
         * A row's id is its index plus one, so the first path inserted gets id 1. Duplicates are
         * kept, and a query finds the first of them.
         */
        private final List<String> paths = new ArrayList<String>();

        static void install()
        {
            // Registering under MediaStore.AUTHORITY makes this provider answer for that authority
            // for the rest of the test.
            Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            // Expects the file path as the first selection argument. It answers one _ID row for a
            // known path and an empty cursor otherwise.
            if (paths.contains(args[0]))
            {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Returns uri/<id>, so the second insert under EXTERNAL_CONTENT_URI gives
            // EXTERNAL_CONTENT_URI/2.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }
    }

    /** Runs the main looper until no image view under root waits for its photo. */
    static void awaitPhotos(View root) throws InterruptedException
    {
        // At most 500 rounds of 10 ms, about five seconds, after which it returns quietly and
        // leaves the assertions to fail. The sleep lets Glide's background threads finish, and
        // idle then runs the callbacks they posted.
        for (int i = 0; i < 500 && waiting(root); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean waiting(View view)
    {
        // A tagged image view is one still waiting, because the tag is cleared once a photo is
        // shown.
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
        // Requires a BitmapDrawable; a view with no drawable makes this throw
        // NullPointerException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Long-presses view and picks the item of the given group from the context menu it opens. */
    static boolean longPressAndPick(Activity activity, View view, int group)
    {
        // Builds the menu that a long-press on the view would show, without any touch event.
        // createContextMenu asks the activity that registered the view to fill it.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            // Picks the first item of the group.
            if (item.getGroupId() == group)
            {
                // Calls the activity directly, so a fragment's handler is never consulted.
                return activity.onContextItemSelected(item);
            }
        }
        // Fails loudly when the menu has no item in the group, instead of returning false.
        throw new AssertionError("no item of group " + group);
    }

    /** The intent that the chooser the activity started last offers. */
    static Intent chosen(Activity activity)
    {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A chooser's EXTRA_INTENT holds the intent it offers; if the last started activity was
        // not a chooser, this is null.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static File wallpaperCopy(String name)
    {
        // Must match the folder under public Pictures that the app writes its wallpaper copies to.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "Islamic Quotes Wallpaper/" + name);
    }

    static byte[] photoBytes(String file) throws IOException
    {
        // The same asset folder the grid's photos and the shared URI come from.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("Gallery216711/gallery_750038_680484_216711/" + file))
        {
            return in.readAllBytes();
        }
    }

    /** Whether the colour is the expected one, within what JPEG changes. */
    static boolean near(int expected, int colour)
    {
        // Checks the blue, green and red bytes in turn (shifts 0, 8 and 16) and ignores alpha;
        // each may differ by up to 8. For example, 0xC62828 against 0xC02A2E differs by 6, 2 and
        // 6, so it passes.
        for (int shift = 0; shift < 24; shift += 8)
        {
            if (Math.abs(((expected >> shift) & 0xFF) - ((colour >> shift) & 0xFF)) > 8)
            {
                return false;
            }
        }
        return true;
    }
}
