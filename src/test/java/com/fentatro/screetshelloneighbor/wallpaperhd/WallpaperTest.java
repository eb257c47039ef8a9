/*
 * Robolectric tests of Set as wallpaper on the first photo, driven through the long-press menu and
 * the permission result callback with request code 2. They check that the storage permission is
 * asked for before any file is written. A grant must copy the photo into the Pictures folder and
 * offer an ACTION_ATTACH_DATA chooser, and a second grant must write wallpaper1.jpg. With no
 * activity for the chooser, the bitmap must be set through WallpaperManager, and a toast must
 * follow the broadcast. An empty result must do nothing, and a rationale dialog must come first
 * when Android asks for one.
 */
package com.fentatro.screetshelloneighbor.wallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The asset at position 0, the photo every test acts on.
     */
    private static final String PHOTO = "Gallery173918/gallery_856411_718324_173918/photo1.jpg";
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One result per requested permission, matching STORAGE.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    private Application application;
    private Gallery173918 gallery;
    private File folder;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        gallery = Robolectric.setupActivity(Gallery173918.class);
        // The folder where a granted request saves copies; the asserts read files from here.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Hello Neighbor Wallpaper HD");
    }

    /** Chooses "set as wallpaper" on the first photo; the permission request is asked for. */
    private void chooseSetAsWallpaper() {
        GalleryTest.choose(gallery, 0, 0);
        // Later getNextStartedActivity calls then return only what follows the permission result.
        shadowOf(gallery).clearNextStartedActivities();
    }

    private void grantPermission() {
        // Robolectric does not call onRequestPermissionsResult itself, so the test grants the
        // permission and then delivers the result by hand, with the code the gallery asked with.
        shadowOf(application).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, STORAGE, GRANTED);
    }

    private byte[] photoBytes() throws Exception {
        return GalleryTest.read(application.getAssets().open(PHOTO));
    }

    @Test
    public void asksForStoragePermissionFirst() {
        chooseSetAsWallpaper();

        PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Passes when the folder is absent or empty, that is, when nothing has been copied yet.
        assertFalse(folder.exists() && folder.list().length > 0);
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void grantedCopiesThePhotoAndOffersIt() throws Exception {
        chooseSetAsWallpaper();
        grantPermission();

        assertArrayEquals(photoBytes(), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertNotNull(attach.getData());

        // A second grant makes another copy, named wallpaper1.jpg instead of overwriting
        // wallpaper.jpg.
        gallery.onRequestPermissionsResult(2, STORAGE, GRANTED);
        assertArrayEquals(photoBytes(), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void withNoAppForTheChooserSetsTheWallpaperDirectly() {
        chooseSetAsWallpaper();
        // checkActivities(true) makes startActivity throw for intents no activity handles, which
        // pushes the app onto the direct WallpaperManager path.
        shadowOf(application).checkActivities(true);
        grantPermission();

        assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Sends the wallpaper-changed broadcast the system would send; the app answers with the
        // toast once the looper runs.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledRequestDoesNothing() {
        chooseSetAsWallpaper();
        // Empty arrays are what Android delivers when a permission request is interrupted.
        gallery.onRequestPermissionsResult(2, new String[0], new int[0]);

        assertFalse(folder.exists() && folder.list().length > 0);
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void explainsBeforeAskingWhereAndroidSaysSo() {
        shadowOf(application.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        GalleryTest.choose(gallery, 0, 0);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(application.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No request yet, because the rationale dialog must come first.
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leads on to the request, with code 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }
}
