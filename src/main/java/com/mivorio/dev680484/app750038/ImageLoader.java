/*
 * A process-wide singleton that holds the application context. loadDrawable looks the file name up
 * in an in-memory map. On a miss it hands a Glide request to the caller's ThumbnailLoadTask, and
 * that task later calls keep, so the next request hits the map. Entries are only ever added to the
 * map.
 */
package com.mivorio.dev680484.app750038;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's photos from its assets through Glide, and keeps each loaded one for the next
 * request of the same file.
 */
public class ImageLoader
{
    private static ImageLoader instance;

    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

    private ImageLoader(Context context)
    {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context)
    {
        if (instance == null)
        {
            // Taking the application context keeps the singleton from holding on to whichever
            // activity asked first.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the loaded drawable of the asset file at once, or starts the task on it and returns
     * null.
     */
    public BitmapDrawable loadDrawable(String file, ThumbnailLoadTask task)
    {
        // The lookup key is the asset path relative to the assets root, the same string later
        // passed to keep.
        BitmapDrawable drawable = drawables.get(file);
        if (drawable == null)
        {
            // A miss returns null at once and Glide delivers the bitmap to the task later. Two
            // requests for the same file before it arrives therefore start two loads.
            Glide.with(context).load(Uri.parse("file:///android_asset/" + file)).asBitmap().into(task);
        }
        return drawable;
    }

    void keep(String file, BitmapDrawable drawable)
    {
        drawables.put(file, drawable);
    }
}
