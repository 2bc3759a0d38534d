/*
 * Shows the bundled asset images of one gallery as a scrolling grid. Each thumbnail opens a detail
 * activity when tapped, and a long press offers "set as wallpaper" and "share". onCreate registers
 * a wallpaper-changed receiver, sizes the grid columns and attaches a PhotoAdapter. The context
 * menu puts the adapter position in the item id and the chosen action in the group id;
 * onContextItemSelected reads both back. The wallpaper action may first wait for a storage
 * permission result, then calls setAsWallpaper, which shares the wallpaperPending flag with the
 * receiver so that the success toast only follows a set started here.
 */
package com.mivorio.dev680484.app750038;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery216711
    extends MivorioActivity
    implements PhotoClickListener
{
    /**
     * Static so the static nested view holder can read them; together they decide whether a long
     * press registers a context menu and which entries it gets.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads, from DeviceSupport, and never changed afterwards by this
     * class.
     */
    private static boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();

    /**
     * One helper shared by every instance; initTitleBar hands it this activity and the title bar
     * type.
     */
    private static MivorioActivity.TitleBarHelper actionHelper = new MivorioActivity.TitleBarHelper();

    /**
     * -1 marks "not yet resolved"; onCreate replaces it with the theme from ThemeResolver.
     */
    int themeId = -1;

    private int pendingIndex = -1;
    /**
     * Set to true just before an image is streamed into WallpaperManager, and cleared on an
     * IOException or by the receiver once the change broadcast arrives.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity, including while it is stopped.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private Uri copyPhotoToGallery(int index, boolean isWallpaper)
    {
        String assetPath = getPhotoPath(index);
        Uri fileUri = null;

        if (assetPath != "")
        {
            Uri photoUri = Uri.parse(assetPath);
            if (photoUri != null)
            {
                String filename = photoUri.getLastPathSegment();
                // The extension is taken from the last dot, so "a.b.jpg" gives ".jpg"; a name with
                // no dot, or no name at all, falls back to ".jpg".
                String extension = filename == null || !filename.contains(".") ? ".jpg" : filename.substring(filename.lastIndexOf("."));
                if (isWallpaper)
                {
                    // Only a name that has a dot keeps its own extension; any other case becomes
                    // wallpaper.jpg.
                    if (filename != null && !"".equals(filename) && filename.contains("."))
                    {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                    else
                    {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if (filename == null || "".equals(filename))
                {
                    filename = "image";
                    extension = ".jpg";
                }

                File outputDir = null;
                // getExternalStoragePublicDirectory exists from API 8 on. Older builds put the
                // same folder together by hand, under "Pictures" in the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                         File.separator + "Islamic Quotes Wallpaper");
                }
                else
                {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                                         File.separator + "Islamic Quotes Wallpaper");
                }

                // mkdirs also creates any missing parent directories, so the copy below has a
                // folder to write into.
                if (!outputDir.exists())
                {
                    outputDir.mkdirs();
                }

                String fileUriString = outputDir.getAbsolutePath();
                if (fileUriString != null)
                {
                    fileUriString = uniqueFileUri(fileUriString, filename, extension);
                }

                if (fileUriString != null)
                {
                    fileUri = Uri.parse(fileUriString);
                    if (fileUri != null)
                    {
                        File outputFile = new File(fileUri.getPath());
                        if (outputFile != null)
                        {
                            try
                            {
                                // openFd throws an IOException for an asset stored compressed. The
                                // URI is still returned in that case, a part-written file is
                                // deleted, and callers check whether the file exists.
                                AssetFileDescriptor assetFD =
                                    getResources().getAssets().openFd(assetPath);
                                copyAsset(assetFD, outputFile);
                                // Asks the media scanner to index the new file. setAsWallpaper
                                // still copes with a MediaStore row that is not there yet by
                                // inserting one itself.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                                // Removes whatever part of the file was written, so that the
                                // file-exists check in setAsWallpaper treats the copy as failed.
                                outputFile.delete();
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        }

        return fileUri;
    }

    private static String uniqueFileUri(String path, String basename, String extension)
    {
        int count = 0;
        String name = basename + extension;
        File file = new File(path, name);
        while (file.exists())
        {
            count++;
            name = basename + count + extension;
            file = new File(path, name);
        }
        return "file://" + path + File.separator + name;
    }

    /**
     * Streams the bytes behind the asset descriptor into outputFile in 8 KB chunks and closes both
     * streams in finally. Any IOException is logged and rethrown, so copyPhotoToGallery can delete
     * the partial file and show its toast.
     */
    private static void copyAsset(AssetFileDescriptor input, File outputFile)
    throws IOException
    {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try
        {
            final int BUFFER_SIZE = 8192;
            byte[] buf = new byte[BUFFER_SIZE];

            in = new BufferedInputStream(input.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            int count = 0;
            // read returns -1 at end of stream. A chunk may be shorter than the buffer, so only
            // count bytes are written.
            while ((count = in.read(buf)) != -1)
            {
                out.write(buf, 0, count);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a photo index to an asset path in the gallery folder, using the full-size photo_files
     * array. An empty entry gives "", which every caller checks for. The index comes from the
     * adapter's photo_index_files array, so both arrays need the same order and length; an index
     * past the end throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index)
    {
        String retVal = "";

        Resources res = getResources();
        String[] files = res.getStringArray(R.array.Gallery216711_photo_files);
        if (!"".equals(files[index]))
        {
            retVal = "Gallery216711/gallery_750038_680484_216711/" + files[index];
        }
        return retVal;
    }

    /**
     * Does nothing when wallpaper support is off. Below API 9, unless the fallback is preferred,
     * it streams the asset straight into WallpaperManager. Otherwise it copies the asset to
     * external storage, finds or creates a MediaStore URI for the copy, and offers it to other
     * apps through an ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int index)
    {
        if (wallpaperEnabled)
        {
            // Below API 9, set the wallpaper directly through the WallpaperManager
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                !WallpaperFallback.isPreferred())
            {
                String path = getPhotoPath(index);
                if (path != "")
                {
                    try
                    {
                        // Set before setStream so that the WALLPAPER_CHANGED broadcast the call
                        // causes finds the flag already up and shows the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(path);
                        try
                        {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        finally
                        {
                            stream.close();
                        }
                    }
                    catch (IOException e)
                    {
                        // Cleared on failure so that a later, unrelated wallpaper change does not
                        // bring up a success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Otherwise, hand the image to another app through ACTION_ATTACH_DATA
            else if (wallpaperEnabled)
            {
                String path = getPhotoPath(index);
                if (path != "")
                {
                    // Force a copy of the file to external storage so that ATTACH_DATA can be
                    // called on it
                    Uri extUri = copyPhotoToGallery(index, wallpaperEnabled);
                    File file = new File(extUri.getPath());
                    String filePath = file.getAbsolutePath();

                    ContentResolver resolver = getContentResolver();
                    // Looks for an existing MediaStore image row whose _data column holds this
                    // exact file path.
                    Cursor cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                new String[] {MediaStore.Images.Media._ID},
                                                "_data=? ",
                                                new String[] {filePath},
                                                null);

                    Uri targetUri = null;
                    if (cur != null && cur.moveToFirst())
                    {
                        int idIdx = cur.getColumnIndex(MediaStore.Images.Media._ID);
                        int id = cur.getInt(idIdx);
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // Builds the content URI of that row; for example, id 42 gives the images
                        // EXTERNAL_CONTENT_URI with "/42" appended.
                        targetUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                    }
                    else if (file.exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        targetUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                    values);
                    }
                    if (cur != null)
                    {
                        cur.close();
                    }

                    if (targetUri != null)
                    {
                        // ATTACH_DATA with an image type and read/write grants lets the chosen app
                        // (for example a wallpaper setter) open the MediaStore URI. The same type
                        // is also sent as a "mimeType" extra.
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(targetUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                              Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooseIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK makes the chooser start as a task of its own.
                        chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try
                        {
                            startActivity(chooseIntent);
                        }
                        catch (ActivityNotFoundException anfe)
                        {
                            // When no app handles ATTACH_DATA, the fallback screen is opened if it
                            // is available. Otherwise the asset is streamed into WallpaperManager
                            // as in the pre-API 9 branch, with the same pending flag and failure
                            // toast.
                            if (WallpaperFallback.isAvailable())
                            {
                                WallpaperFallback.open(this);
                            }
                            else
                            {
                                try
                                {
                                    if (path != "")
                                    {
                                        try
                                        {
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(path);
                                            try
                                            {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            }
                                            finally
                                            {
                                                stream.close();
                                            }
                                        }
                                        catch (IOException e)
                                        {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException npe)
                                {
                                    // Do nothing
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inner, not static, so onReceive can read and clear the activity's wallpaperPending. One
     * pending set produces at most one success toast, because the flag is cleared on the first
     * broadcast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        private WallpaperChangeReceiver()
        {
            super();
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds the thumbnail file names from the photo_index_files array to grid cells. It is static,
     * so it reaches the activity only through the PhotoClickListener it is given.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        /**
         * The thumbnail array, separate from the full-size photo_files array that getPhotoPath
         * reads.
         */
        int filesArrayId = R.array.Gallery216711_photo_index_files;
        Resources resources;
        String[] filePaths;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener)
        {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            // Read once here, so the item count stays fixed for the adapter's lifetime.
            filePaths = resources.getStringArray(filesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount()
        {
            return filePaths.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // Builds the thumbnail's asset path in the same gallery folder and asks ImageLoader
            // for it, passing a ThumbnailLoadTask for that view and path.
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

            if (viewHolder != null && viewHolder.thumbnail != null)
            {
                String file = "Gallery216711/gallery_750038_680484_216711/" + filePaths[position];
                ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.thumbnail, file);
                // The tag records which file this view is waiting for. When loadDrawable returns a
                // drawable at once, it is shown and the tag is cleared; when it returns null, the
                // tag stays set to the file path.
                viewHolder.thumbnail.setTag(file);
                BitmapDrawable drawable = imageLoader.loadDrawable(file, task);
                if (drawable != null)
                {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflating with the parent but attachToRoot false gives the cell the parent's layout
            // params without adding it; RecyclerView attaches it later.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view,thumbnailSize,clickListener);
        }

        /**
         * Sends taps to the click listener, and registers itself for the long-press context menu
         * only when wallpaper or share is enabled. The thumbnail image is forced to a square of
         * thumbnailSize pixels on each side.
         */
        public static final class ThumbnailViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener)
            {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,thumbnailSize));
                }

            }

            @Override
            public final void onClick(View v) {
                if(clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item's
                    // position is not known; it is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position goes in as the menu item id, and the group id picks the action: 1
                // for wallpaper, 3 for share. onContextItemSelected relies on this pairing.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }
    }

    // PhotoClickListener interface
    @Override
    public final void onPhotoClick(int position) {
        // Looks up the detail activity by class name and starts it with the tapped position under
        // "index_position". CLEAR_TOP reuses an existing instance in the back stack. If the class
        // is not found, the tap does nothing.
        try {
            Class<?> activity = Class.forName("com.mivorio.dev680484.app750038.Gallery216711_Content");
            Intent intent = new Intent(this, activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException e) {
        }
    }

    // RecyclerView state
    protected RecyclerView recyclerView;

    /**
     * Built in onCreate only if the layout has the recycler view.
     */
    PhotoAdapter adapter;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Width of one grid column in pixels, derived in onCreate and also used as the thumbnail size.
     */
    private int columnWidth = 0;

    private int spanCount = 0;

    /**
     * 1 selects a GridLayoutManager with spanCount columns; 0 or any other value gives a vertical
     * linear list.
     */
    private int layoutType = 1;

    // SUPERCLASS OVERRIDES

    @Override
    protected final boolean isRootActivity()
    {
        // Tells MivorioActivity that this screen is not the app's root activity.
        return false;
    }

    @Override
    public final String[] getActivityClasses()
    {
        // The list of activity classes comes from a string resource array, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTypeName()
    {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery216711_activity_title);
    }

    @Override
    protected final boolean initTitleBar()
    {
        boolean retVal = false;
        String titlebar_type = "none";
        // Hands the shared helper the type "none" and returns whatever the helper reports.
        retVal = actionHelper.apply(this, titlebar_type);
        return retVal;
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds()
    {
        super.refreshAds();
        // After the superclass refresh, ads are placed into the contentAdLayout container of this
        // screen's layout.
        AdManager.showAds(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    // ACTIVITY LIFECYCLE METHODS

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean retVal = false;
        int groupId = item.getGroupId();
        int itemId = item.getItemId();

        // The item id carries the adapter position. Items with RecyclerView.NO_POSITION go to the
        // superclass.
        if (itemId != RecyclerView.NO_POSITION)
        {
            switch(groupId)
            {
                // Set As Wallpaper selected:
                case 1:
                {
                    if (wallpaperEnabled)
                    {
                        // Both values are stored before any permission request, so
                        // onRequestPermissionsResult, for request code 2, knows which photo to
                        // use. The rationale dialog passes permissionRequestCode (2) and the
                        // direct request passes a literal 2, so both reach the same case.
                        this.permissionRequestCode = 2;
                        this.selectedPhotoIndex = itemId; // used in onRequestPermissionsResult()
                        // Write access to external storage is checked because setAsWallpaper may
                        // copy the image into the public pictures folder.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED)
                        {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // The permission was denied before, so explain it before asking again
                                final String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Just ask for the permission...
                                                ActivityCompat.requestPermissions(Gallery216711.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, dialogListener)
                                        .setNegativeButton(android.R.string.cancel, dialogListener)
                                        .create()
                                        .show();
                                retVal = true;
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                retVal = true;
                            }
                        }
                        else
                        {
                            // We already have permission, so handle as normal
                            setAsWallpaper(selectedPhotoIndex);
                        }
                        retVal = true;
                    }
                    // Group 1 always counts as handled, even when wallpaper support is off or the
                    // permission prompt is still open.
                    retVal = true;
                    break;
                }
                // The view holder adds no group 2 entries; the case only consumes such an item
                // without acting on it.
                case 2:
                {
                    retVal = true;
                    break;
                }
                // Share Photo selected:
                case 3:
                {
                    // The image is not copied for sharing. A content URI with the app's
                    // FileAssetProvider authority, followed by the asset path, is sent as
                    // EXTRA_STREAM with type image/jpeg. An empty path leaves shareIntent null,
                    // and nothing is started.
                    if (shareEnabled)
                    {
                        Intent shareIntent = null;
                        if (shareEnabled)
                        {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String sourcePath = getPhotoPath(itemId);
                            if (sourcePath != "")
                            {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev680484.app750038.provider.FileAssetProvider/" + sourcePath));
                                shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }

                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);
                            retVal = true;
                        }
                    }
                    retVal = true;
                    break;
                }

                // Any other group, for example one added by the superclass menu, is handled by
                // MivorioActivity.
                default:
                {
                    retVal = super.onContextItemSelected(item);
                }
            }
        }
        else
        {
            retVal = super.onContextItemSelected(item);
        }
        return retVal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChanged = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; registering more than once without that
        // pairing would leak the receiver.
        registerReceiver(wallpaperReceiver, wallpaperChanged);

        // The field starts at -1, so the theme is resolved on each creation of the activity.
        if (themeId == -1)
        {
            themeId = ThemeResolver.resolve(this);
        }
        setupToolbar();

        // With no recycler view in the layout, the grid is skipped but ads are still shown.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Size the columns from a third of the smaller screen dimension so the
            // column count does not depend on the orientation
            int minDimension = Math.min(display.getWidth()/3,display.getHeight()/3);
            // Example for 1080x1920 pixels: minDimension = min(360, 640) = 360, and spanCount =
            // 1080/360 = 3 exactly, so it stays 3 with columnWidth 360. At 1920x1080, minDimension
            // is 360, 1920/360 = 5 but 5.33 > 5, so spanCount becomes 6 and columnWidth 320.
            spanCount = display.getWidth() / minDimension;
            // Rounds the integer division up, so a leftover partial column becomes a whole one and
            // every column gets narrower.
            if ( spanCount < display.getWidth()/(double)minDimension ) spanCount++;
            columnWidth = display.getWidth() / spanCount;

            // Tells RecyclerView that adapter changes do not change its own size, which spares it
            // a relayout.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // columnWidth becomes the thumbnail side length, so each cell is a square one column
            // wide.
            adapter = new PhotoAdapter(this,columnWidth,this);
            if(layoutType == 1) {
                // Spacing of 4.0 is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdManager.showAds(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean retVal = false;
        retVal = super.onCreateOptionsMenu(menu);
        return retVal;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Undoes the registration from onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retVal = false;
        retVal = super.onOptionsItemSelected(item);
        return retVal;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Package-private, so the anonymous dialog listener in onContextItemSelected can read it when
     * asking again.
     */
    int permissionRequestCode;
    /**
     * Set from the menu item id before the permission request and read back when the result
     * arrives.
     */
    private int selectedPhotoIndex;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2 matches the requests made for the wallpaper action. A cancelled request gives
        // empty arrays, and a denial gives a non-granted first entry; in both cases nothing is
        // done.
        switch (requestCode)
        {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // We were given permission to write to the external storage, setAsWallpaper
                    setAsWallpaper(selectedPhotoIndex);
                }
                return;
            }

            default:
            {
                // Requests with other codes, for example ones the superclass makes, go back to
                // MivorioActivity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
