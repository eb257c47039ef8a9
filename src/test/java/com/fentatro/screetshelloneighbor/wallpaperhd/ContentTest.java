/*
 * Robolectric test of the path from the gallery grid to the photo screen. Clicking the third
 * thumbnail must start Gallery173918_Content with index 2. That screen must show the loader's
 * cached drawable for photo3.jpg, show the Up arrow, and finish when Up is chosen.
 */
package com.fentatro.screetshelloneighbor.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Test
    public void tappingAThumbnailOpensThatPhotoWithUpBackToTheGallery() throws Exception {
        Gallery173918 gallery = Robolectric.setupActivity(Gallery173918.class);
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        GalleryTest.loadThumbnails(recycler);
        // Position 2 is the third thumbnail, which is why photo3.jpg is expected below.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery173918_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("index_position", -1));

        // Building the screen with the started intent carries the index extra through, as the app
        // would.
        Gallery173918_Content content = Robolectric.buildActivity(Gallery173918_Content.class, opened).setup().get();
        ImageView photo = content.findViewById(R.id.photo);
        GalleryTest.awaitImages(photo);
        String third = "Gallery173918/gallery_856411_718324_173918/photo3.jpg";
        // assertSame checks that the view holds the very drawable the background task cached; with
        // a cache hit the null task is never executed.
        assertSame(ImageLoader.getInstance(content).getDrawable(third, null), photo.getDrawable());
        ActionBar bar = content.getSupportActionBar();
        assertNotEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        shadowOf(content).clickMenuItem(android.R.id.home);
        assertTrue(content.isFinishing());
    }
}
