/*
 * Resolves the launch activity from the package manager's launch intent instead of naming a class,
 * and reuses GalleryTest.loadThumbnails. It then prints the title, the column count and each
 * thumbnail's file name, along with whether its image is shown.
 */
package com.fentatro.screetshelloneighbor.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the launcher's part under Robolectric, the app's host here. It opens the app's
 * launch activity, lets the thumbnails load and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup runs the activity up to visible, so its views exist before they are looked up.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, launch).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        ImageView[] thumbnails = GalleryTest.loadThumbnails(recycler);

        System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
        System.out.println("Columns: " + ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Labels come from photo_index_files by position, so thumbnail i is printed with entry i.
        String[] photos = activity.getResources().getStringArray(R.array.Gallery173918_photo_index_files);
        for (int i = 0; i < thumbnails.length; i++) {
            // Numbering starts at 1 for display.
            System.out.println("Thumbnail " + (i + 1) + ": " + photos[i]
                    + (thumbnails[i].getDrawable() != null ? " (image shown)" : " (no image)"));
        }
    }
}
