/*
 * Builds a viewer page from values stored in its argument Bundle, which survives recreation, while
 * the image loader sits in a plain field that does not. onCreateView fills in the title and
 * caption, then asks the loader for the photo. A kept drawable is shown at once; otherwise the
 * view stays tagged with its path for a ThumbnailLoadTask to fill. setCaptionVisible writes its
 * state back into the arguments so later rebuilds match.
 */
package com.mivorio.dev680484.app750038;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. A long-press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment
{
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private ImageView photoView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, ImageLoader imageLoader)
    {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // The loader is not put in the Bundle, since a Bundle cannot carry it. A page the system
        // recreates comes back with this field null, and onCreateView handles that case.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(PATH);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        photoView = (ImageView) view.findViewById(R.id.photo);
        // The view is registered on the activity, so the activity's own onCreateContextMenu and
        // onContextItemSelected handle the long-press, not this fragment.
        getActivity().registerForContextMenu(photoView);

        // A page that the pager rebuilds from saved state has no loader handed to it.
        if (imageLoader == null)
        {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        // The tag is set before the load so that a task finishing later recognises the view as
        // still waiting for this path. The test Launcher also treats a tagged image view as not
        // yet loaded.
        photoView.setTag(path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new ThumbnailLoadTask(photoView, path));
        // On a hit no load was started, so clearing the tag here is the only thing that marks the
        // view as done.
        if (drawable != null)
        {
            photoView.setImageDrawable(drawable);
            photoView.setTag(null);
        }
        // Applies the stored caption state and always makes the photo visible.
        setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), true);
        return view;
    }

    /**
     * Shows or hides the caption, and with showImage shows the photo too. The state is kept in the
     * arguments, so that a page built or restored later starts with it.
     */
    public void setCaptionVisible(boolean showCaption, boolean showImage)
    {
        // getArguments is used without a null check, so the fragment must have been made by
        // newInstance. Before onCreateView the views are null, and then only the stored state
        // changes.
        getArguments().putBoolean(CAPTION_VISIBLE, showCaption);
        if (captionView != null)
        {
            captionView.setVisibility(showCaption ? View.VISIBLE : View.GONE);
        }
        if (showImage && photoView != null)
        {
            photoView.setVisibility(View.VISIBLE);
        }
    }
}
