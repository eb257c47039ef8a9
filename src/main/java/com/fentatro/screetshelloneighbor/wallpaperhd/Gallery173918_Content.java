/*
 * Shows one photo of the gallery. onCreate reads the position extra and builds the asset path from
 * the photo_files array. It then asks the shared ImageLoader for that image. A cached image is set
 * at once; otherwise the loader starts an ImageLoadTask, which later sets the image only if the
 * view's tag still names this path. The other overrides answer the base screen's hooks, and
 * ParentChecker decides whether the Up arrow is shown.
 */
package com.fentatro.screetshelloneighbor.wallpaperhd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of the gallery: the entry of Gallery173918_photo_files at the position passed
 * in the extra index_position.
 */
public class Gallery173918_Content extends AndromoActivity {

    /**
     * Static, so one checker serves every instance of this screen.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery173918_activity_title);

        // A missing extra falls back to 0, the first photo.
        int index = getIntent().getIntExtra("index_position", 0);
        String photoAssetPath = "Gallery173918/" + "gallery_856411_718324_173918/"
                + getResources().getStringArray(R.array.Gallery173918_photo_files)[index];
        ImageView photo = findViewById(R.id.photo);
        // Tagging before the lookup lets a task started inside getDrawable recognise this view as
        // still waiting for this path.
        photo.setTag(photoAssetPath);
        BitmapDrawable image = ImageLoader.getInstance(this)
                .getDrawable(photoAssetPath, new ImageLoadTask(photo, photoAssetPath));
        if (image != null) {
            photo.setImageDrawable(image);
            // After a cache hit no task runs; a null tag marks the view as already showing its
            // image.
            photo.setTag(null);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery173918_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public
    String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected
    boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected
    boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected
    void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}
