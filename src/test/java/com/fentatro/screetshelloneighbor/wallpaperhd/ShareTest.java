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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void sharesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery173918 gallery = Robolectric.setupActivity(Gallery173918.class);
        GalleryTest.choose(gallery, 1, 1);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String asset = "Gallery173918/gallery_856411_718324_173918/photo2.jpg";
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.fentatro.screetshelloneighbor.wallpaperhd.provider.FileAssetProvider/" + asset,
                stream.toString());
        assertArrayEquals(read(gallery.getAssets().open(asset)), read(gallery.getContentResolver().openInputStream(stream)));
    }
}
