/*
 * Robolectric tests of the launcher's photo grid. Before each test the launcher activity starts
 * fresh, the test waits for Glide to fill the thumbnails, and a fake MediaStore is installed. The
 * tests then check the layout, the thumbnail cache, opening the viewer, the wallpaper flow with
 * and without storage permission, and sharing. Context-menu items are reached by group id through
 * Launcher.longPressAndPick.
 */
package com.mivorio.dev680484.app750038;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IndexTest
{
    /**
     * The runtime permission that the wallpaper copy needs; tests grant it, withhold it, or mark
     * it as denied once before.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private ActivityController<?> controller;
    private Gallery216711 index;
    private RecyclerView grid;

    @Before
    public void launch() throws Exception
    {
        // The activity is launched through the manifest's launcher entry, so the cast below fails
        // if another activity becomes the launcher.
        controller = Launcher.launch();
        index = (Gallery216711) controller.get();
        // Without this wait, thumbnails may still be tagged and empty when the assertions read
        // them.
        Launcher.awaitPhotos(index.getWindow().getDecorView());
        grid = index.findViewById(R.id.recycler);
        // Installed after launch, so the rows the app inserts during a test land in
        // DeviceMediaStore.
        Launcher.DeviceMediaStore.install();
    }

    private View entry(int position)
    {
        // findViewByPosition returns null for a cell that is not laid out, so positions used here
        // must be on screen; all three are.
        return grid.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void showsEachPhotoDecodedByGlideInTheComputedGridWithNoTitleBarOrAd()
    {
        // A null support action bar shows that the screen runs without a title bar.
        assertNull(index.getSupportActionBar());
        // The display is 320 x 470: a third of the smaller side is 106, and 320 / 106 rounds up to 4.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        int[] colours = {0xC62828, 0x2E7D32, 0x1565C0};
        for (int i = 0; i < colours.length; i++)
        {
            Bitmap bitmap = Launcher.bitmap((ImageView) entry(i).findViewById(R.id.thumbnail));
            // Glide 3 decodes to RGB_565 by default, so this checks that the thumbnails come out
            // as ARGB_8888 instead.
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            // The colour is compared with near because JPEG shifts colours slightly. (10, 10) lies
            // inside even a small thumbnail.
            assertTrue(Launcher.near(colours[i], bitmap.getPixel(10, 10)));
        }
        // 4 dp between cells, at mdpi 4 px.
        assertEquals(4, entry(1).getLeft() - entry(0).getRight());

        // Pausing and resuming runs onResume, and with it refreshAds, once more; the ad container
        // must still be empty afterwards.
        controller.pause().resume();
        assertEquals(0, ((ViewGroup) index.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void aLoadedPhotoShowsOnlyOnAViewStillWaitingForItAndIsKeptForTheNextBind()
    {
        // Bitmaps are compared by identity below, so this bitmap's size and pixels do not matter.
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ImageView rebound = new ImageView(index);
        rebound.setTag("other.jpg");
        // Calling onResourceReady directly skips Glide. A view tagged for another file must keep
        // its tag and stay empty.
        new ThumbnailLoadTask(rebound, "loaded.jpg").onResourceReady(bitmap, null);
        assertNull(rebound.getDrawable());
        assertEquals("other.jpg", rebound.getTag());

        ImageView waiting = new ImageView(index);
        waiting.setTag("loaded.jpg");
        new ThumbnailLoadTask(waiting, "loaded.jpg").onResourceReady(bitmap, null);
        assertSame(bitmap, Launcher.bitmap(waiting));
        assertNull(waiting.getTag());
        // Both calls stored a drawable under loaded.jpg, and the second one overwrote the first. A
        // null task is acceptable here only because a hit never touches the task.
        assertSame(bitmap, ImageLoader.getInstance(index).loadDrawable("loaded.jpg", null).getBitmap());
    }

    @Test
    public void tapOpensThatPhotoInTheViewer()
    {
        // Clicks the root view of the second cell, position 1.
        entry(1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery216711_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        // With CLEAR_TOP, a viewer already in the back stack comes forward instead of a second one
        // being stacked on it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Building the viewer from the exact intent the grid started checks that the position
        // extra is read back.
        Gallery216711_Content viewer = Robolectric.buildActivity(Gallery216711_Content.class, started).setup().get();
        assertEquals(1, viewer.pager.getCurrentItem());
        // fragmentCache maps positions to references to the pages created so far. The current page
        // exists because setup laid the pager out.
        View page = viewer.adapter.fragmentCache.get(1).get().getView();
        // The second photo's title matches the green colour checked in the grid test.
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItsMediaStoreUriToSetAs() throws Exception
    {
        // Granting the permission first makes the copy happen at once, with no permission request.
        shadowOf(index.getApplication()).grantPermissions(STORAGE);
        // Group 1 is the wallpaper item. A true result means the activity consumed the selection.
        assertTrue(Launcher.longPressAndPick(index, entry(0), 1));

        // The copy is byte-for-byte the asset, so nothing re-encoded it.
        assertArrayEquals(Launcher.photoBytes("photo_1.jpg"), Files.readAllBytes(Launcher.wallpaperCopy("wallpaper.jpg").toPath()));
        Intent attach = Launcher.chosen(index);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data is the URI DeviceMediaStore returned from insert, such as
        // EXTERNAL_CONTENT_URI/1 for the first row. So a MediaStore URI is offered, not a file
        // URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // A second copy made while wallpaper.jpg exists is written as wallpaper1.jpg instead of
        // overwriting the first.
        Launcher.longPressAndPick(index, entry(2), 1);
        assertArrayEquals(Launcher.photoBytes("photo_3.jpg"), Files.readAllBytes(Launcher.wallpaperCopy("wallpaper1.jpg").toPath()));
    }

    @Test
    public void withoutPermissionItIsRequestedAndTheGrantCarriesOn()
    {
        Launcher.longPressAndPick(index, entry(1), 1);
        // Request code 2 is the code onRequestPermissionsResult must receive to carry on with the
        // pending photo.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. The null that follows shows no chooser was started yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());
        assertNull(shadowOf(index).getNextStartedActivity());

        shadowOf(index.getApplication()).grantPermissions(STORAGE);
        // The result is delivered by hand. The pending photo is then copied and offered through
        // the chooser.
        index.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, Launcher.chosen(index).getAction());
        assertTrue(Launcher.wallpaperCopy("wallpaper.jpg").exists());
    }

    @Test
    public void afterADenialTheRationaleAsksFirst()
    {
        // Marks the permission as denied once before, so the app shows its rationale dialog before
        // asking again.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        Launcher.longPressAndPick(index, entry(1), 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's click work is posted to the main looper, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button leads to no request.
        assertNull(shadowOf(index).getLastRequestedPermission());

        Launcher.longPressAndPick(index, entry(1), 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button leads to the real request, with the same code 2.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndItsChangeToldOnce()
    {
        Application app = index.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that nothing resolves throws. "Set as"
        // therefore finds no app, and the photo goes to WallpaperManager instead.
        shadowOf(app).checkActivities(true);
        Launcher.longPressAndPick(index, entry(0), 1);
        // Pixel (1, 1) of the system wallpaper must be photo_1's red.
        assertTrue(Launcher.near(0xC62828, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(1, 1)));

        // The change broadcast is sent by hand, and the first one must produce the success toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A second broadcast adds no toast, so the change is reported once per wallpaper set.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareOffersTheAssetThroughFileAssetProvider() throws Exception
    {
        // Group 3 is the share item.
        assertTrue(Launcher.longPressAndPick(index, entry(1), 3));
        Intent send = Launcher.chosen(index);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the provider's class name and the path is the asset path, so
        // FileAssetProvider maps it straight back to the asset.
        assertEquals("content://com.mivorio.dev680484.app750038.provider.FileAssetProvider/"
                     + "Gallery216711/gallery_750038_680484_216711/photo_2.jpg", stream.toString());
        try (InputStream in = index.getContentResolver().openInputStream(stream))
        {
            // The read goes through FileAssetProvider.openAssetFile, so it also checks that the
            // asset is stored uncompressed and returns the exact file bytes.
            assertArrayEquals(Launcher.photoBytes("photo_2.jpg"), in.readAllBytes());
        }
    }
}
