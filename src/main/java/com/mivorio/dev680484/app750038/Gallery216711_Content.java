/*
 * Shows a gallery's bundled asset photos in a swipeable pager and lets the user share a photo, set
 * it as wallpaper, or toggle captions. File names come from a string array and are prefixed with a
 * fixed asset folder. The pager's adapter builds one fragment per entry and tracks live fragments
 * so caption changes can reach them. Sharing copies the asset into app-private storage and sends
 * it through a content URI. Setting a wallpaper first needs storage-write permission (request code
 * 2); then it writes the asset directly to the WallpaperManager, or copies it to the public
 * Pictures folder and offers a "set as" chooser.
 */
package com.mivorio.dev680484.app750038;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery216711_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one checker; checkFeature asks it about
     * the feature key "none".
     */
    private static MivorioActivity.FeatureChecker featureChecker = new MivorioActivity.FeatureChecker();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    /**
     * Set to 2 just before the rationale dialog can use it, matching the literal 2 used elsewhere
     * and the case in onRequestPermissionsResult.
     */
    private int storageRequestCode;
    int lastPosition = -1;
    /**
     * When true, onCreate jumps the pager to the "index_position" extra passed in by the launching
     * intent.
     */
    private boolean restorePosition = true;
    /**
     * Gates the wallpaper context-menu entry, the wallpaper options item and every path in
     * applyWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before WallpaperManager.setStream and lowered by the receiver or on IOException,
     * so the success toast appears only after a change this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Overwritten from the saved "CaptionState" in onCreate and onRestoreInstanceState; it is
     * passed to new fragments and pushed to existing ones.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Obtained in onCreate and handed to each fragment built by the adapter's getItem.
     */
    private ImageLoader displayHelper = null;

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final boolean checkFeature() {
        return featureChecker.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery216711_activity_title);
    }

    // Shows a confirmation once the wallpaper this activity requested has been applied.
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        /**
         * Registered for every ACTION_WALLPAPER_CHANGED broadcast in onCreate; the pending flag
         * filters out changes this activity did not request, and clearing it makes the toast show
         * once per request.
         */
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final int getThemeResId() {
        // Maps the two unpinned detail themes to their pinned versions; any other theme id passes
        // through unchanged.
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return themeResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : themeResId;
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // After the base reload, the content ad slot in this layout is filled again.
        AdManager.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    private Uri copyAssetToPictures(int position, boolean makeWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri == null)
                return null;
            String filename = assetUri.getLastPathSegment();
            // Extension is taken from the last dot of the final segment, e.g. "sunset.png" gives
            // ".png"; a segment with no dot falls back to ".jpg".
            String extension = filename == null || !filename.contains(".") ? ".jpg" : filename.substring(filename.lastIndexOf("."));
            File parentDir;
            // In wallpaper mode the base name becomes "wallpaper" but the extension is kept, so
            // "sunset.png" is saved as "wallpaper.png" or a numbered variant.
            if (makeWallpaper) {
                if (filename != null && !"".equals(filename) && filename.contains(".")) {
                    extension = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                } else {
                    filename = "wallpaper";
                    extension = ".jpg";
                }
            } else if (filename == null || "".equals(filename)) {
                filename = "image";
                extension = ".jpg";
            }
            // The public Pictures directory lookup exists from API 8; older builds assemble the
            // same location by hand from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                parentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Islamic Quotes Wallpaper");
            } else {
                parentDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Islamic Quotes Wallpaper");
            }
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            String absolutePath = parentDir.getAbsolutePath();
            if (absolutePath != null) {
                absolutePath = uniqueFilePath(absolutePath, filename, extension);
            }
            Uri destUri = null;
            if (absolutePath != null) {
                destUri = Uri.parse(absolutePath);
            }
            File destFile = null;
            if (destUri != null) {
                destFile = new File(destUri.getPath());
            }
            if (destFile != null) {
                AssetFileDescriptor afd = null;
                try {
                    afd = getResources().getAssets().openFd(assetPath);
                    copyAssetFile(afd, destFile);
                    // Asks the media scanner to index the new file so galleries and the MediaStore
                    // lookup in applyWallpaper can find it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    return destUri;
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes the partly written copy before the failure toast is shown.
                    destFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return destUri;
        }
        return null;
    }

    private static String uniqueFilePath(String pictureFolder, String name, String ext) {
        String filename = name + ext;
        File file = new File(pictureFolder, filename);
        int count = 0;
        while (file.exists()) {
            count++;
            filename = name + count + ext;
            file = new File(pictureFolder, filename);
        }
        return "file://" + pictureFolder + File.separator + filename;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // The group id identifies the action: 1 means wallpaper and 3 means share. Every item
            // id is 0, so onContextItemSelected switches on the group.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    setWallpaperWithPermission();
                }
                return true;
            case 2:
                // Group 2 is consumed with no action; no group 2 item is added by this class.
                return true;
            case 3:
                if (shareEnabled) {
                    Intent shareChooser = buildShareChooser(position);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * instantiateItem returns the fragment already attached for that position or builds one
     * through getItem. The range check drops the position+1 that onPageScrolled passes on the last
     * page.
     */
    private void updateFragmentState(int position, boolean showCaption, boolean showImage) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (frag != null) {
                frag.setCaptionVisible(showCaption, showImage);
            }
        }
    }

    /**
     * Streams the asset to the file in 8 KB chunks until read returns -1, closing the input and
     * then the output in finally. IOExceptions are rethrown so the caller can delete the partial
     * file.
     */
    private static void copyAssetFile(AssetFileDescriptor afd, File destinationFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            while (true) {
                int count = in.read(buf);
                if (count == -1) {
                    break;
                }
                out.write(buf, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the asset into getFilesDir() under a timestamp name such as <millis>.png, then
     * exposes the copy through a content URI with read permission granted. Any exception closes
     * the streams and yields null.
     */
    private Intent buildShareIntent(int position) {
        String assetPath;
        if (!shareEnabled) {
            return null;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        assetPath = getPhotoAssetPath(position);
        if (assetPath == "") {
            return null;
        }
        // The extension comes from the last dot of the whole asset path; ".jpg" is used when the
        // path has none.
        String extension = assetPath.contains(".") ? assetPath.substring(assetPath.lastIndexOf(".")) : ".jpg";
        String filename = System.currentTimeMillis() + extension;
        File sharedCopy = new File(getFilesDir(), filename);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = getAssets().open(assetPath);
            byte[] buffer = new byte[1024];
            fileOutputStream = new FileOutputStream(sharedCopy);
            while (true) {
                int length = inputStream.read(buffer, 0, 1024);
                // read returns -1 at end of stream; any non-positive count ends the copy.
                if (length <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.close();
            inputStream.close();
            // The content URI authority is the package name plus ".provider".
            Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sharedCopy);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            return sendIntent;
        } catch (Exception e) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException ignored) {
            }
            return null;
        }
    }

    /**
     * Wraps the send intent in a chooser titled share_using. It returns null when sharing is off
     * or the intent could not be built, and both callers check for that.
     */
    private Intent buildShareChooser(int position) {
        if (shareEnabled) {
            Intent sendIntent = buildShareIntent(position);
            if (sendIntent != null) {
                return Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    private String getPhotoAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery216711_photo_files);
        // Out-of-range positions and empty array entries return "", which callers treat as "no
        // photo here".
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            return "Gallery216711/gallery_750038_680484_216711/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Takes one of two routes. Before Gingerbread, and when WallpaperFallback reports no "set as"
     * support, the asset stream goes straight to WallpaperManager. Otherwise the asset is copied
     * to Pictures, a MediaStore row is found or created, and an ATTACH_DATA chooser lets another
     * app apply it.
     */
    private void applyWallpaper(int position) {
        String assetPath;
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isSetAsSupported()) {
            assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                try {
                    // Raised before setStream so the wallpaper-changed broadcast it triggers is
                    // recognised; reset if opening or writing the stream fails.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (wallpaperEnabled) {
            assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                Uri uri = copyAssetToPictures(position, wallpaperEnabled);
                File copiedFile = new File(uri.getPath());
                String copiedPath = copiedFile.getAbsolutePath();
                Uri imageUri = null;
                // Looks for an existing MediaStore row whose _data column equals the copied file's
                // path, reusing its id if the scanner already indexed it.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{copiedPath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The row id is appended to the images collection URI, e.g. id 42 gives
                    // …/images/media/42.
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
                } else if (copiedFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, copiedPath);
                    // When no row exists yet and the file is present, a row pointing at the path
                    // is inserted and its URI used.
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen app open the MediaStore URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException anfe) {
                        if (WallpaperFallback.canHandle()) {
                            WallpaperFallback.handle(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(assetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                }
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If storage write permission is already held, the wallpaper is applied to the current page at
     * once. Otherwise it shows a rationale dialog or requests permission directly, and the result
     * arrives in onRequestPermissionsResult with code 2.
     */
    private void setWallpaperWithPermission() {
        this.storageRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Both dialog buttons share one listener: BUTTON_POSITIVE requests the permission
                // and any other value just closes the dialog.
                new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery216711_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                return;
                            case 0:
                                return;
                            default:
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery216711_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                return;
                            case 0:
                                return;
                            default:
                        }
                    }
                }).create().show();
                return;
            }
            // The literal 2 must stay equal to storageRequestCode and the case in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        applyWallpaper(this.pager.getCurrentItem());
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void onRestoreInstanceState(Bundle inState) {
        if (inState != null) {
            // A missing key defaults to showing captions.
            this.captionsVisible = inState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(inState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        // A fresh start takes captionsEnabled; a recreated activity takes the saved
        // "CaptionState", defaulting to true.
        this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.displayHelper = ImageLoader.getInstance(this);
        IntentFilter changeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(this.wallpaperChangeReceiver, changeFilter);
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp of page margin converted to pixels, e.g. 32 px at a display density of 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restorePosition) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            // -1 means no starting index was supplied; false jumps without a scroll animation.
            if (position != -1) {
                this.pager.setCurrentItem(position, false);
            }
        }
        AdManager.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Persists the caption toggle for onCreate and onRestoreInstanceState to read back.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Disabled features are removed from the inflated menu, and share is added in code as
            // an always-shown action when enabled.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.captions:
                // Flips captions and pushes the change to the current page with its image shown.
                // Other pages still held by fragmentCache are updated with showImage false.
                // Fragments not in the cache pick up captionsVisible when getItem builds them.
                this.captionsVisible = !this.captionsVisible;
                int current = this.pager.getCurrentItem();
                updateFragmentState(current, this.captionsVisible, true);
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    Fragment frag;
                    WeakReference<Fragment> weakRef = this.adapter.fragmentCache.get(i);
                    if (weakRef != null) {
                        frag = weakRef.get();
                    } else {
                        frag = null;
                    }
                    PhotoViewerFragment photoFrag = (PhotoViewerFragment) frag;
                    if (i != current && photoFrag != null) {
                        photoFrag.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                Intent shareChooser = buildShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperChangeReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only the first result is checked; an empty array, as from a cancelled request,
                // counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, two pages are visible, position and position + 1, so both get the
        // current caption state.
        updateFragmentState(position, this.captionsVisible, false);
        updateFragmentState(position + 1, this.captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        this.pager.e = null;
        updateFragmentState(position, this.captionsVisible, false);
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to a weak reference to its fragment, filled in instantiateItem and
         * cleared in destroyItem. Weak references leave the pager's fragment lifecycle in control.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but the map entry stays; readers must handle a null get().
            WeakReference<Fragment> weakRef = this.fragmentCache.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }

        /**
         * Builds the fragment from the files, titles and captions arrays at the same index, so the
         * title and caption arrays must be at least as long as the files array.
         */
        public final Fragment getItem(int position) {
            Resources resources = Gallery216711_Content.this.getResources();
            if (resources != null) {
                String[] filesArray = resources.getStringArray(R.array.Gallery216711_photo_files);
                String[] titleArray = resources.getStringArray(R.array.Gallery216711_photo_titles);
                String[] captionsArray = resources.getStringArray(R.array.Gallery216711_photo_captions);
                if (!(filesArray == null || titleArray == null || captionsArray == null)) {
                    return PhotoViewerFragment.newInstance("Gallery216711/gallery_750038_680484_216711/" + filesArray[position], titleArray[position], captionsArray[position], captionsVisible, displayHelper);
                }
            }
            return null;
        }

        public final int getCount() {
            // The page count is the files array length, re-read from resources on each call.
            return getResources().getStringArray(R.array.Gallery216711_photo_files).length;
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            Object f = super.instantiateItem(container, position);
            if (f != null) {
                Fragment frag = (Fragment) f;
                // Replaces any older reference for this position with the fragment the base
                // adapter just returned.
                WeakReference<Fragment> weakRef = this.fragmentCache.get(position);
                if (weakRef != null) {
                    weakRef.clear();
                }
                this.fragmentCache.put(position, new WeakReference<>(frag));
            }
            return f;
        }
    }
}
