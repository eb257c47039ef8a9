/*
 * Robolectric tests of the gallery screen, plus helpers the other tests share. read drains a
 * stream, and awaitImages and loadThumbnails drive the main looper until ImageLoadTask results
 * land. longPress and choose open the long-press menu and pick from it. The tests check the title,
 * the missing Up arrow, the column count and the menu's two items.
 */
package com.fentatro.screetshelloneighbor.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** All the bytes of in, which is closed. */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until -1, the end of the stream; each read writes only the n bytes it got.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Waits until each view shows its image, as the loader's tasks finish. */
    static void awaitImages(ImageView... views) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. On timeout it returns without failing,
        // leaving missing images to the caller's asserts.
        for (int tries = 0; tries < 500; tries++) {
            // Idling the main looper runs pending onPostExecute calls, which set the images.
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = true;
            for (ImageView view : views) {
                // The &= keeps loaded false once any view lacks a drawable.
                loaded &= view.getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** The grid's thumbnails, in adapter order, once their images have loaded. */
    static ImageView[] loadThumbnails(RecyclerView recycler) throws InterruptedException {
        // Lets the RecyclerView lay out its children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView[] thumbnails = new ImageView[recycler.getChildCount()];
        for (int i = 0; i < thumbnails.length; i++) {
            // Child order need not match adapter order, so each thumbnail is stored at its adapter
            // position. This relies on every item having a laid-out child, so positions run from 0
            // to count−1.
            thumbnails[recycler.getChildAdapterPosition(recycler.getChildAt(i))] =
                    recycler.getChildAt(i).findViewById(R.id.thumbnail);
        }
        awaitImages(thumbnails);
        return thumbnails;
    }

    /** Long-presses the thumbnail at position, as a user would, and returns the menu shown. */
    static AlertDialog longPress(Gallery173918 gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taken after idling, so the dialog has had time to show.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses the thumbnail at position and chooses the menu's item at index. */
    static void choose(Gallery173918 gallery, int position, int index) {
        ListView items = longPress(gallery, position).getListView();
        // A null view is enough here; the list's item click listener uses the index.
        items.performItemClick(null, index, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithTitleAndGridOfThumbnails() throws Exception {
        Gallery173918 gallery = Robolectric.setupActivity(Gallery173918.class);
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        ImageView[] thumbnails = loadThumbnails(recycler);

        ActionBar bar = gallery.getSupportActionBar();
        assertEquals("Wallpaper Gallery", bar.getTitle());
        // The gallery is the top screen, so the Up flag must be clear.
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The default 320x470 display: a third of the shorter side, 106, fits 320 three times with
        // a remainder, so 3 + 1 columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(4, thumbnails.length);
        for (ImageView thumbnail : thumbnails) {
            assertNotNull(thumbnail.getDrawable());
        }
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        Gallery173918 gallery = Robolectric.setupActivity(Gallery173918.class);
        AlertDialog menu = longPress(gallery, 1);

        assertEquals("Photo", shadowOf(menu).getTitle());
        ListView items = menu.getListView();
        assertEquals(2, items.getCount());
        MenuItem wallpaper = (MenuItem) items.getItemAtPosition(0);
        MenuItem share = (MenuItem) items.getItemAtPosition(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle());
        // Both items share item id 1 and differ only by group: 1 for wallpaper and 3 for share.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals("Share", share.getTitle());
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }
}
