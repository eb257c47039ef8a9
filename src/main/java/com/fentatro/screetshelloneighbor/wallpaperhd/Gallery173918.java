/*
 * Shows the bundled photo assets as a grid of square thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as the wallpaper or share it. The view
 * holder builds that menu with the action as the group id (1 wallpaper, 3 share) and the adapter
 * position as the item id, and onContextItemSelected reads both back. Setting a wallpaper needs
 * write-storage permission first, so the position waits in pendingPosition until
 * onRequestPermissionsResult resumes it through setWallpaper. setWallpaper copies the asset into
 * the public Pictures folder, finds or creates its media-store row and offers a "set as" chooser,
 * or writes the asset straight to WallpaperManager. wallpaperPending links those direct writes to
 * the wallpaper-changed receiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.fentatro.screetshelloneighbor.wallpaperhd;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery173918 extends AndromoActivity
        implements PhotoClickListener {

    /**
     * Static so the nested static view holder can read them when deciding whether to attach a
     * context menu; shareEnabled is always true, and wallpaperEnabled is fixed once when the class
     * loads.
     */
    private static
    boolean
        shareEnabled
                = true,
        wallpaperEnabled
                = !FeatureFlags.isWallpaperDisabled()
    ;

    /**
     * A single checker shared by every instance of this screen; isParentReachable asks it with the
     * "material" key.
     */
    private static ParentChecker parentChecker = new ParentChecker();
    PhotoGridAdapter photoAdapter;
    protected
    RecyclerView recyclerView;
    protected
    RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 just before a permission request; the rationale dialog requests with it, and
     * onRequestPermissionsResult handles only code 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position remembered across the asynchronous permission request, then handed to
     * setWallpaper once permission is granted.
     */
    private int pendingPosition;
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeResolver only while it is still -1.
     */
    int windowColor = -1;
    private int selectedIndex = -1;
    /**
     * True only between a direct WallpaperManager write and the next wallpaper-changed broadcast,
     * so the receiver toasts success only for changes this screen made.
     */
    private boolean wallpaperPending = false;
    private final WallpaperSetReceiver wallpaperReceiver
            = new WallpaperSetReceiver();
    /**
     * itemSize and columnCount start at 0 and are computed from the display in onCreate;
     * layoutType stays 1, so the grid manager is always chosen.
     */
    private int
        itemSize        = 0,
        columnCount     = 0,
        layoutType      = 1
                /* 0 = linear list
                   1 = grid */
    ;

    private
    Uri copyPhotoToGallery(int index, boolean isWallpaper) {
        Uri source, dest;
        String photoAssetPath = photoAssetPath(index);

        if (photoAssetPath != "") {
            source = Uri.parse(photoAssetPath);
            if (source != null) {
                String fileName = source.getLastPathSegment();
                // The extension keeps its dot and is taken from the last one, so "a.b.jpg" gives
                // ".jpg" and a name with no dot gives "".
                String extension = fileName == null || fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        // fileName is known to be non-empty here, so the extension is taken from
                        // the asset name before that name is replaced by "wallpaper".
                        extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File parent;
                // getExternalStoragePublicDirectory exists only from API 8; older systems get the
                // same Pictures subfolder built by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    parent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hello Neighbor Wallpaper HD");

                } else {
                    parent = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hello Neighbor Wallpaper HD");
                }
                if (!parent.exists()) {
                    // Creates any missing folders; if that fails, the FileOutputStream in
                    // copyStream throws and the catch below handles it.
                    parent.mkdirs();
                }
                String path = parent.getAbsolutePath();
                if (path != null) {
                    path = uniqueFilePath(path, fileName, extension);
                }

                if (path != null) {
                    dest = Uri.parse(path);
                }
                else {
                    dest = null;
                }

                File file;
                if (dest != null) {
                    file = new File(dest.getPath());
                } else {
                    file = null;
                }
                if (file != null) {
                    try {
                        // openFd throws an IOException for assets stored compressed in the
                        // package, and that exception lands in the catch below like any other copy
                        // failure.
                        AssetFileDescriptor fdescriptor = getResources().getAssets().openFd(photoAssetPath);
                        copyStream(fdescriptor, file);
                        // Notify the system of the new file
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest));
                        return dest;
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
                // When the copy throws, the partial file is deleted and the URI is still returned,
                // so callers must check that the file exists before using it.
                return dest;
            }
        }
        return null;
    }

    private static
    String uniqueFilePath(String parent, String fileName, String extension) {
        int duplicates = 0;
        String name = fileName + extension;
        File test = new File(parent, name);
        while (test.exists()) {
            duplicates++;
            name = fileName + duplicates + extension;
            test = new File(parent, name);
        }
        return "file://" + parent + File.separator + name;
    }

    /**
     * Streams the asset into target through an 8 KB buffer and closes both streams in finally,
     * input first. Any read, write or close error is printed and rethrown so copyPhotoToGallery
     * can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor source, File target) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        int read;
        byte[] buffer;
        try {
            buffer = new byte[8192];
            inputStream = new BufferedInputStream(source.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(target));
            while (((read = inputStream.read(buffer)) != -1)) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw(e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw(e);
            }
        }
    }

    /**
     * Maps an index into the photo_files array to its path under the gallery's asset folder, or ""
     * for an empty entry; an index past the array's end throws. The grid's positions come from the
     * thumbnail array, so both arrays are read with the same index.
     */
    private String photoAssetPath(int index) {
        String[]
                photoFiles = getResources().getStringArray(R.array.Gallery173918_photo_files);
        String photoPath;
        if (!"".equals(photoFiles[index])) {
            photoPath = "Gallery173918/" + "gallery_856411_718324_173918/" + photoFiles[index];
        } else {
            photoPath = "";
        }

        return photoPath;
    }

    /**
     * Does nothing unless wallpaper is enabled. Before API 9, unless FallbackHelper is enabled,
     * the asset is streamed straight to WallpaperManager; otherwise the copy is offered to other
     * apps through an ACTION_ATTACH_DATA chooser.
     */
    private
    void setWallpaper(int index) {
        if (wallpaperEnabled) { // wallpaper operation only available if enabled
            // Before API 9, set the wallpaper directly from the asset
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.isEnabled()) {
                String photoAssetPath = photoAssetPath(index);
                if (photoAssetPath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // finds it true; cleared again on failure so a later change by another app
                        // shows no toast.
                        wallpaperPending = true;
                        InputStream photoStream = getResources().getAssets().open(photoAssetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(photoStream);
                        } finally {
                            photoStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }

            } else if (wallpaperEnabled) {
                String photoAssetPath = photoAssetPath(index);
                if (photoAssetPath != "") {

                    // wallpaperEnabled is true on this branch, so the copy is saved under the
                    // "wallpaper" name.
                    Uri dest = copyPhotoToGallery(index, wallpaperEnabled);

                    File file = new File(dest.getPath());
                    String filePath = file.getAbsolutePath();
                    Uri intentData = null;
                    Cursor c = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                            new String[]{Media._ID}, Media.DATA + "=? ",
                            new String[]{filePath}, null);

                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(Media._ID));
                        intentData = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(Media.DATA, filePath);
                        intentData = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                    if (c != null) {
                        c.close();
                    }
                    if (intentData != null) {
                        // The attach-data chooser lets the user pick an app to use the image, for
                        // example as wallpaper; the grant flags let that app open the content URI.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(intentData, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        }
                        catch (ActivityNotFoundException e) {
                            // When starting the chooser fails, FallbackHelper gets the first
                            // chance; otherwise the asset is written straight to WallpaperManager
                            // as in the pre-API-9 branch.
                            if(FallbackHelper.canHandle()) {
                                FallbackHelper.handle(this);
                            } else {
                                // No app can take the image, so set the wallpaper directly
                                try {
                                    if (photoAssetPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream photoStream = getResources().getAssets().open(photoAssetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(photoStream);
                                            } finally {
                                                photoStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException n) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoSelected(int index) {
        String detailClassName = "com.fentatro.screetshelloneighbor.wallpaperhd.Gallery173918_Content";
        try {
            Class detailClass = Class.forName(detailClassName);
            Intent detail = new Intent(this, detailClass);
            detail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detail.putExtra("index_position", index);
            ActivityNavigator.start(this, detail);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery173918_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public
    String[] getParentClassNamesArray() {
        // Names of the screens this one may navigate up to, read from a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected
    boolean isDetailActivity() {
        return false;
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
    public
    void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public
    boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();

        if (position != RecyclerView.NO_POSITION) {
            switch(item.getGroupId()) {
                case 1: // Wallpaper
                    if (wallpaperEnabled) { // wallpaper operation only available if enabled
                        // The request code and position are stored first because both the
                        // rationale dialog and the permission result arrive later, on separate
                        // callbacks.
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        // Request WRITE_EXTERNAL_STORAGE if it is not granted yet
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String message = getString(R.string.file_save_permission_request);
                                // One listener serves both buttons; only the positive button
                                // requests the permission, and cancel just dismisses, leaving
                                // pendingPosition unused.
                                DialogInterface.OnClickListener saveListener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(Gallery173918.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                permissionRequestCode);
                                                        break;
                                                }
                                            }
                                        };
                                AlertDialog alert = new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, saveListener)
                                        .setNegativeButton(android.R.string.cancel, saveListener)
                                        .create();
                                alert.show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission already granted, so set the wallpaper now
                            setWallpaper(position);
                        }
                        // The request without a rationale uses a literal 2, which matches
                        // permissionRequestCode and the case handled in
                        // onRequestPermissionsResult.
                        return true;
                    }
                    break;
                case 2:
                    break;
                case 3: // Share
                    if (shareEnabled) {
                        Intent i = null;
                        if (shareEnabled) { // Redundancy similar to wallpaper
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoAssetPath = photoAssetPath(position);
                            if (photoAssetPath != "") {
                                // Shares a content URI made of the asset provider's authority plus
                                // the asset path, always typed image/jpeg whatever the file's
                                // extension; an empty asset path leaves i null and nothing is
                                // started.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fentatro.screetshelloneighbor.wallpaperhd.provider.FileAssetProvider/" + photoAssetPath));
                                i = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }
                        if (i != null) {
                            startActivity(i);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register a receiver to provide feedback to the wallpaper button
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver listens for every wallpaper
        // change while this screen exists.
        registerReceiver(wallpaperReceiver, filter);

        if (windowColor == -1) {
            windowColor = ThemeResolver.getWindowColor(this);
        }

        setToolbarTitle(R.string.Gallery173918_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Determine the grid item size from the display size
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Item size starts as a third of the shorter side, then columns are rounded up.
            // Example: 1920x1080 gives min(640, 360) = 360, 1920/360 = 5 (exactly 5.33) so 6
            // columns, and itemSize = 1920/6 = 320. On 1080x1920 it is 360, exactly 3 columns, and
            // stays 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columnCount = (display.getWidth() / itemSize);
            // Rounding the column count up shrinks each item instead of leaving a strip wider than
            // one item at the right edge.
            if (columnCount < ((double) display.getWidth() / itemSize)) {
                columnCount++;
            }

            // Adjust the item size so the columns fill the screen width
            itemSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default :
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the click listener, so taps on any holder reach
            // onPhotoSelected.
            photoAdapter = new PhotoGridAdapter(this, itemSize, this);
            if (layoutType == 1) {
                float spacing = 4.0F;
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }
            recyclerView.setAdapter(photoAdapter);


        }

        // The ad is loaded after the grid is set up, into the content ad layout; onDelayedAdLoad
        // repeats the same load later.
        LinearLayout contentAdView = findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadAd(this, contentAdView);
    }

    @Override
    public
    boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public
    void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdView = findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadAd(this, contentAdView);
    }

    @Override
    public
    void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected
    void onPause() {
        super.onPause();
    }

    @Override
    public
    void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here; a cancelled request gives empty arrays and a denial falls
        // through, so in both cases no wallpaper is set.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, so set the wallpaper now
                    setWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected
    void onResume() {
        super.onResume();
    }

    @Override
    protected
    void onStart() {
        super.onStart();
    }

    @Override
    protected
    void onStop() {
        super.onStop();
    }

    @Override
    protected
    void setContentView() {
        // Supplies the layout holding the recycler and the ad container looked up in onCreate.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Called for every wallpaper change, including those made by other apps; the toast shows only
     * while wallpaperPending is set, and clearing the flag keeps later changes silent.
     */
    private final
    class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final
        void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Reads the thumbnail file names once in its constructor, so the item count is that array's
     * length. Each row is a square thumbnail of the width given by the activity, and clicks go to
     * the supplied listener.
     */
    public static final
    class PhotoGridAdapter extends RecyclerView.Adapter {

        int photoFilesArrayId;
        Resources resources;
        String[] photoFiles;

        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;
        private int itemWidth;

        public PhotoGridAdapter(Context context, int itemWidth, PhotoClickListener clickListener) {
            photoFilesArrayId = R.array.Gallery173918_photo_index_files;

            inflater = LayoutInflater.from(context);
            // Thumbnails are requested through the shared loader instance for this context.
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);

            this.itemWidth = itemWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final
        int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // A cached drawable is shown at once and the tag cleared; when getDrawable returns
            // null, the image is left to loadTask, which was given this view and path.
            final ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;
            if (thumbnailHolder != null) {

                if (thumbnailHolder.thumbnail != null) {

                    // Get the current photo asset path
                    String currentPhotoAssetPath = "Gallery173918/" + "gallery_856411_718324_173918/" + photoFiles[position];
                    ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, currentPhotoAssetPath);
                    // Tag the view so the load task can tell whether the view has been recycled
                    thumbnailHolder.thumbnail.setTag(currentPhotoAssetPath);
                    BitmapDrawable image = imageLoader.getDrawable(currentPhotoAssetPath, loadTask);
                    if (image != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(image);
                        // Reset tag since it's not loading anymore
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same width, so all thumbnails are squares of that size.
            return new ThumbnailViewHolder(itemView, itemWidth, clickListener);
        }

        /**
         * Forwards a tap to the click listener with its adapter position, and on long press builds
         * the wallpaper/share menu read back by the activity's onContextItemSelected.
         */
        public static final
        class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public
            ThumbnailViewHolder(View itemView, int itemWidth, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // Since shareEnabled is always true, every item gets the context menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square itemWidth by itemWidth thumbnail, using LinearLayout
                    // parameters inside the entry layout.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }

            @Override
            public final
            void onClick(View v) {
                if (clickListener != null) {
                    // Pass along adapter position
                    int position = getAdapterPosition();
                    clickListener.onPhotoSelected(position);
                }
            }

            @Override
            public final
            void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as each menu item's id; the group id, 1 or 3, tells
                // onContextItemSelected which action was picked.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }
}
