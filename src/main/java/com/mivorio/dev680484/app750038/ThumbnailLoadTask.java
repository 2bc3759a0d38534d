/*
 * A Glide target made for one request. When the bitmap arrives, it wraps it with the view's
 * resources and stores it in the shared ImageLoader under the file name, whether or not the view
 * still wants it. It applies the bitmap to the view only when the view's tag matches the file.
 */
package com.mivorio.dev680484.app750038;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives one asset file that Glide decodes in the background. The ImageLoader keeps the result,
 * and the view shows it only while its tag still names that file.
 */
public class ThumbnailLoadTask extends SimpleTarget<Bitmap>
{
    private final ImageView imageView;
    private final String file;

    public ThumbnailLoadTask(ImageView imageView, String file)
    {
        this.imageView = imageView;
        this.file = file;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation)
    {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        ImageLoader.getInstance(imageView.getContext()).keep(file, drawable);
        // A view that was rebound to another file carries that file's tag, so a late result is
        // skipped here. Clearing the tag after showing the photo marks the view as done.
        if (file.equals(imageView.getTag()))
        {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
