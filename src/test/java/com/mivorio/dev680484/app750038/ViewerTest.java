/*
 * Drives the photo viewer activity Gallery216711_Content under Robolectric, covering paging, the
 * caption toggle, set-as-wallpaper and share. Each test opens the viewer through open, which
 * replaces the shared controller and viewer fields, optionally with an "index_position" extra for
 * the first page. Before any assertion reads a page, open passes the decor view to
 * Launcher.awaitPhotos. The helpers then reach each page's view through the adapter's
 * fragmentCache. Launcher also supplies the long-press picker, the chosen intent, the expected
 * photo bytes and the wallpaper copies.
 */
package com.mivorio.dev680484.app750038;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest
{
    /**
     * Granted to the shadow application in the wallpaper test before the permission result is
     * replayed.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Kept so the caption test can recreate the same activity and read the new instance.
     */
    private ActivityController<Gallery216711_Content> controller;
    private Gallery216711_Content viewer;

    private void open(Intent intent) throws InterruptedException
    {
        // setup() takes the activity through create, start and resume, so the options menu and
        // pager exist before the test reads them.
        controller = Robolectric.buildActivity(Gallery216711_Content.class, intent).setup();
        viewer = controller.get();
        Launcher.awaitPhotos(viewer.getWindow().getDecorView());
    }

    /**
     * Without this extra the viewer starts on page 0, as the second half of the first test checks.
     */
    private void open(int position) throws InterruptedException
    {
        open(new Intent(RuntimeEnvironment.getApplication(), Gallery216711_Content.class)
                     .putExtra("index_position", position));
    }

    private View page(int position)
    {
        // Looks the page up by position in the adapter's fragmentCache, not among the pager's
        // children, so the page index alone picks the view.
        return viewer.adapter.fragmentCache.get(position).get().getView();
    }

    private String text(int position, int id)
    {
        return ((TextView) page(position).findViewById(id)).getText().toString();
    }

    private int photoColour(int position)
    {
        Bitmap bitmap = Launcher.bitmap((ImageView) page(position).findViewById(R.id.photo));
        // ARGB_8888 is asserted so getPixel returns the full colour. The sample at (10, 10) needs
        // the photo to be at least 11 by 11 pixels.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        return bitmap.getPixel(10, 10);
    }

    private int captionVisibility(int position)
    {
        return page(position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void pagesStartAtTheGivenPhotoAndSwipeWithTitlesAndCaptions() throws Exception
    {
        open(2);
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Blue", text(2, R.id.title));
        assertEquals("A blue placeholder photo", text(2, R.id.caption));
        // Compared through Launcher.near, not exact equality, because the pixel comes from a
        // decoded JPEG.
        assertTrue(Launcher.near(0x1565C0, photoColour(2)));
        // The ad layout stays empty because AdManager's showAds and loadAd do nothing here.
        assertEquals(0, ((ViewGroup) viewer.findViewById(R.id.contentAdLayout)).getChildCount());

        open(new Intent(RuntimeEnvironment.getApplication(), Gallery216711_Content.class));
        assertEquals(0, viewer.pager.getCurrentItem());
        assertEquals("Red", text(0, R.id.title));

        viewer.pager.setCurrentItem(1);
        // Switching pages needs a second wait before the new page's photo is read.
        Launcher.awaitPhotos(viewer.getWindow().getDecorView());
        assertEquals("Green", text(1, R.id.title));
        assertEquals("A green placeholder photo", text(1, R.id.caption));
        assertTrue(Launcher.near(0x2E7D32, photoColour(1)));
    }

    @Test
    public void captionsHideAndShowOnEveryPageAndStayHiddenWhenRecreated() throws Exception
    {
        open(1);
        // One click hides the caption on all three pages, not only on the shown page 1.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++)
        {
            assertEquals(View.GONE, captionVisibility(i));
        }
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++)
        {
            assertEquals(View.VISIBLE, captionVisibility(i));
        }

        // A third click leaves captions hidden. After recreation the main looper is idled so the
        // rebuilt pages exist before their captions are read.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(1));
        assertEquals(View.GONE, captionVisibility(2));
    }

    @Test
    public void setAsWallpaperFromTheMenuAndTheLongPressTakesTheShownPhoto() throws Exception
    {
        Launcher.DeviceMediaStore.install();
        open(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Without the storage permission, the first menu click only requests it, with code 2. The
        // next call drains any started activity so the later chosen intent comes from the grant.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).getNextStartedActivity();

        shadowOf(viewer.getApplication()).grantPermissions(STORAGE);
        // Replays the grant with the same code 2. Page 1 shows photo_2.jpg, so photo file numbers
        // start at 1.
        viewer.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, Launcher.chosen(viewer).getAction());
        assertArrayEquals(Launcher.photoBytes("photo_2.jpg"), Files.readAllBytes(Launcher.wallpaperCopy("wallpaper.jpg").toPath()));

        // Item 1 of the long-press picker is the wallpaper action. Its copy lands in
        // wallpaper1.jpg, beside the earlier wallpaper.jpg.
        assertTrue(Launcher.longPressAndPick(viewer, page(1).findViewById(R.id.photo), 1));
        assertEquals(Intent.ACTION_ATTACH_DATA, Launcher.chosen(viewer).getAction());
        assertArrayEquals(Launcher.photoBytes("photo_2.jpg"), Files.readAllBytes(Launcher.wallpaperCopy("wallpaper1.jpg").toPath()));
    }

    private void assertSharesPhoto(String file) throws Exception
    {
        Intent send = Launcher.chosen(viewer);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser's SEND intent must grant read access, and its stream must come from the
        // app's ".provider" authority. Reading the stream through the resolver must give the
        // photo's exact bytes.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        try (InputStream in = viewer.getContentResolver().openInputStream(stream))
        {
            assertArrayEquals(Launcher.photoBytes(file), in.readAllBytes());
        }
    }

    @Test
    public void shareFromTheMenuAndTheLongPressSendsTheShownPhotoThroughFileProvider() throws Exception
    {
        open(2);
        assertEquals(viewer.getString(R.string.options_menu_share), shadowOf(viewer).getOptionsMenu().findItem(R.id.share).getTitle());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertSharesPhoto("photo_3.jpg");

        // Item 3 of the long-press picker is share, and page 2 shows photo_3.jpg.
        assertTrue(Launcher.longPressAndPick(viewer, page(2).findViewById(R.id.photo), 3));
        assertSharesPhoto("photo_3.jpg");

        // A files dir that can't take the copy: share shows no chooser instead of crashing.
        File files = viewer.getFilesDir();
        // The copies are deleted first so the directory can be removed. It is then replaced by a
        // plain file, so the share copy cannot be written and no activity is started.
        for (File copy : files.listFiles())
        {
            assertTrue(copy.delete());
        }
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
