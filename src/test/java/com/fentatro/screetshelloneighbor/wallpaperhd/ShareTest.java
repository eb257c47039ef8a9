/*
 * Checks that choosing Share on the second thumbnail starts a chooser wrapping an ACTION_SEND
 * intent. Its stream URI must point at photo2.jpg through FileAssetProvider, and reading that URI
 * must give the asset's exact bytes.
 */
package com.fentatro.screetshelloneighbor.wallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery173918 gallery = Robolectric.setupActivity(Gallery173918.class);
        // Position 1 and menu index 1: the second photo's Share item.
        GalleryTest.choose(gallery, 1, 1);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String asset = "Gallery173918/gallery_856411_718324_173918/photo2.jpg";
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.fentatro.screetshelloneighbor.wallpaperhd.provider.FileAssetProvider/" + asset,
                stream.toString());
        // Comparing the whole byte arrays shows that the provider serves the asset unchanged.
        assertArrayEquals(GalleryTest.read(gallery.getAssets().open(asset)),
                GalleryTest.read(gallery.getContentResolver().openInputStream(stream)));
    }
}
