/*
 * Shows a grid of photo thumbnails taken from bundled assets and lets the user open a photo, set
 * it as wallpaper or share it. onCreate sizes square tiles from the display and builds
 * GalleryAdapter, which binds thumbnails through ImageCache. A long press builds a context menu
 * whose item id is the adapter position and whose group id is the action, and
 * onContextItemSelected routes it. Wallpaper requests first get storage permission and then go
 * through setWallpaper. The wallpaperPending flag is shared between setWallpaper and
 * WallpaperReceiver so that a success toast appears only after a direct WallpaperManager write.
 */
package com.mivorio.dev637672.app700979;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

public class Gallery113171 extends MivorioActivity implements ItemClickListener {
    /**
     * Gates both the share entry in the context menu and the share branch of
     * onContextItemSelected.
     */
    private static boolean canShare = true;
    /**
     * Evaluated once when the class loads; it gates the wallpaper menu entry, the context-menu
     * listener and the early return in setWallpaper.
     */
    private static boolean canSetWallpaper = !DeviceCheck.isRestrictedDevice();
    private static ActivityHelper activityHelper = new ActivityHelper();
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request so that the rationale dialog's listener requests with
     * the code that onRequestPermissionsResult handles.
     */
    int requestCode;
    /**
     * -1 marks the value as not yet loaded, so onCreate reads AppConfig only once per instance.
     */
    int configValue = -1;
    /**
     * Holds the tapped position while the permission dialog is open, so the grant callback can
     * still set the right photo.
     */
    private int pendingPosition;
    private int lastIndex = -1;
    /**
     * True only between a direct WallpaperManager write and the next wallpaper-changed broadcast,
     * or until that write fails.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregisterReceiver throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing; 0 or any other value selects a single-column list.
     */
    private int layoutStyle = 1;

    @Override
    protected final boolean shouldShowAds() {
        return activityHelper.shouldShow(this, "none");
    }

    @Override
    public final String[] getClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery113171_activity_title);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for wallpaper changes for the whole life of the activity, so the success toast
        // can fire even if the change arrives after the user leaves the chooser.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (configValue == -1) {
            configValue = AppConfig.getValue(this);
        }
        setUpActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            //Set the size of items in the grid
            final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // Starts with a third of the shorter side. If the width is not an exact multiple, one
            // more column is added and the width is recomputed so the tiles fill the row. Example:
            // 1000x1800 gives min(333,600)=333, 1000/333=3, 3 < 3.003 so the count becomes 4 and
            // the width 250. For 1080x1920 the count stays 3 and the width 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / (double) columnWidth) {
                ++columnCount;
            }
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutStyle) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new ColumnGridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter receives the final column width as its square tile size and this
            // activity as the click target for opening a photo.
            adapter = new GalleryAdapter(this, columnWidth, this);
            if (layoutStyle == 1) {
                // Spacing is added only for the grid, because the list layout has no columns to
                // separate.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored by onCreateContextMenu. -1 is
        // RecyclerView.NO_POSITION, meaning the holder was not bound, so the base class handles
        // it.
        final int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        final int groupId = item.getGroupId();
        // Group 1 is wallpaper and group 3 is share, as added in onCreateContextMenu. Group 2 is
        // consumed with no action.
        switch (groupId) {
            case 1:
                if (canSetWallpaper) {
                    requestCode = 2;
                    pendingPosition = position;

                    // Storage permission is needed because createImageUri copies the asset into
                    // the public pictures directory before the chooser is shown.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, the request is deferred to the dialog. Only the
                        // positive button requests; cancel just dismisses, and nothing is set.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String message = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery113171.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                requestCode);
                                    }
                                }
                            };
                            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // The literal 2 matches the code that onRequestPermissionsResult
                            // checks.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        setWallpaper(position);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (canShare) {
                    Intent intent = null;
                    // The stream extra is a content URI on the app's file provider with the asset
                    // path appended. The chooser is built only inside the path check, so otherwise
                    // intent stays null and nothing starts.
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    final String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.mivorio.dev637672.app700979.provider.FileAssetProvider/"
                                        + photoPath));
                        intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Only request code 2 is handled here. A grant retries setWallpaper with the remembered
        // position, and a denial or empty result does nothing.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(pendingPosition);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a grid position to an asset path by indexing the photo_files array and prefixing the
     * fixed asset folder. Example: entry "a.jpg" gives
     * "Gallery113171/gallery_700979_637672_113171/a.jpg", and an empty entry gives "". The array
     * must line up with the thumbnail array used by GalleryAdapter.
     */
    private String getPhotoPath(int position) {
        Resources res = getResources();
        int arrayId = R.array.Gallery113171_photo_files;
        String[] photoFiles = res.getStringArray(arrayId);
        String photoFile = photoFiles[position];
        String fullPath = "";
        if (!"".equals(photoFile)) {
            String folder = "Gallery113171/gallery_700979_637672_113171";
            fullPath = folder + "/" + photoFile;
        }
        return fullPath;
    }

    /**
     * Prefers a copy registered in MediaStore and handed to a "set as" chooser. If no activity can
     * take it, it uses WallpaperHelper's fallback or writes the asset straight to
     * WallpaperManager. Only the direct writes set wallpaperPending, so the chooser path never
     * shows the success toast.
     */
    private void setWallpaper(int position) {
        if (!canSetWallpaper) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
            final String assetFile = getPhotoPath(position);
            if (assetFile != "") {
                // canSetWallpaper is true here because of the early return, so the copy is named
                // with the "wallpaper" base name.
                Uri imageUri = createImageUri(position, canSetWallpaper);
                final File wallpaperFile = new File(imageUri.getPath());
                final String filename = wallpaperFile.getAbsolutePath();

                final ContentResolver cr = getContentResolver();
                // Reuses an existing MediaStore row for the same path if one exists. Otherwise it
                // inserts a row when the copied file exists, and gives null when the copy is
                // missing, which skips the chooser entirely.
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{filename}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Images.Media._ID));
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (wallpaperFile.exists()) {
                    final ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filename);
                    imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    imageUri = null;
                }
                // The cursor is closed in every branch once the URI has been chosen.
                if (cursor != null) {
                    cursor.close();
                }
                if (imageUri != null) {
                    // ATTACH_DATA with an image MIME type offers apps that can use the image, such
                    // as a wallpaper setter. The grant flags let the chosen app open the content
                    // URI.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                        // Returning here keeps the fallback code from running after a successful
                        // start.
                        return;
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                        } else {
                            try {
                                if (assetFile != "") {
                                    // The flag is set before setStream so that the
                                    // wallpaper-changed broadcast, which may arrive at once, finds
                                    // it true.
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(assetFile);
                                    try {
                                        WallpaperManager wallpaper = WallpaperManager.getInstance(this);
                                        wallpaper.setStream(stream);
                                    } finally {
                                        // The asset stream is closed even when setStream throws,
                                        // and the IOException still reaches the handler below.
                                        stream.close();
                                    }
                                }
                            } catch (IOException e2) {
                                // Clearing the flag on failure keeps a later, unrelated wallpaper
                                // change from showing a false success toast.
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }

            }
        } else {
            // Takes the direct path without copying to storage or using MediaStore, and follows
            // the same flag and toast rules as the fallback above.
            String assetFile = getPhotoPath(position);
            if (assetFile != "") {
                wallpaperPending = true;
                try {
                    InputStream stream = getResources().getAssets().open(assetFile);
                    try {
                        WallpaperManager wallpaper = WallpaperManager.getInstance(this);
                        wallpaper.setStream(stream);
                    } finally {
                        stream.close();
                    }
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private Uri createImageUri(int position, boolean attemptWallpaper)
    {
        Uri imageUri = null;
        File imageFile = null;
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                String assetName = assetUri.getLastPathSegment();
                // The extension includes the dot and is taken from the last dot in the name, so
                // "a.jpg" gives ".jpg".
                String assetExtension = assetName.substring(assetName.lastIndexOf("."));

                // Determine the filename and extension to use for the file.
                String baseName = null;
                String extension = null;
                // For wallpaper the base name is fixed, so repeated saves give "wallpaper.jpg",
                // "wallpaper1.jpg" and so on rather than overwriting earlier copies.
                if (attemptWallpaper) {
                    // Saving for use as wallpaper
                    if (assetName != null && !"".equals(assetName)) {
                        baseName = "wallpaper";
                        extension = assetExtension;
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (assetName != null && !"".equals(assetName)) {
                        baseName = assetName;
                        extension = assetExtension;
                    } else {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }

                // Determine the storage folder depending on the OS version:
                File storageFolder = null;
                // Newer builds use the platform's public pictures directory, and older ones build
                // the same path by hand under the external storage root. Both end in the same
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Surfer Wallpaper");
                } else {
                    storageFolder = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Surfer Wallpaper");
                }
                // Create the storage directory if it does not exist
                if (!storageFolder.exists()) {
                    // mkdirs also creates any missing parent folders.
                    storageFolder.mkdirs();
                }
                String storageFolderPath = storageFolder.getAbsolutePath();
                if (storageFolderPath != null) {
                    storageFolderPath = uniqueFileUri(storageFolderPath, baseName, extension);
                }
                if (storageFolderPath != null) {
                    imageUri = Uri.parse(storageFolderPath);
                    if (imageUri != null) {
                        imageFile = new File(imageUri.getPath());
                    }
                }
                if (imageFile != null) {
                    try {
                        AssetManager assets = getResources().getAssets();
                        AssetFileDescriptor assetFd = assets.openFd(assetPath);
                        copyAsset(assetFd, imageFile);
                        // The scan broadcast lets MediaStore index the new file. setWallpaper also
                        // inserts a row itself if its query finds none.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so it is neither indexed nor handed on.
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return imageUri;
    }

    private static String uniqueFileUri(String folder, String baseName, String extension) {
        int uniqueId = 0;
        String destPath = baseName + extension;
        File destFile = new File(folder, destPath);

        while (destFile.exists()) {
            uniqueId++;
            destPath = baseName + uniqueId + extension;
            destFile = new File(folder, destPath);
        }

        return "file://" + folder + File.separator + destPath;
    }

    /**
     * Streams the asset into target through an 8 KB buffer. Any IOException is logged and rethrown
     * so createImageUri can delete the partial file. Closing the output stream also flushes the
     * buffered bytes, so the last chunk reaches disk only on close.
     */
    private static void copyAsset(AssetFileDescriptor sourceResId, File target)
            throws IOException
    {
        OutputStream outStream = null;
        InputStream inStream = null;
        try {
            byte[] copyBuf = new byte[8192];
            inStream = new BufferedInputStream(sourceResId.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(target));
            int i;
            while ((i = inStream.read(copyBuf)) != -1) {
                outStream.write(copyBuf, 0, i);
            }
        } catch(IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch(IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Supplies one square thumbnail tile per entry of the photo_index_files array. Tile size and
     * click target come from the activity.
     */
    public static final class GalleryAdapter
            extends RecyclerView.Adapter<GalleryAdapter.PhotoViewHolder> {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private int itemSize;
        Resources resources;
        String[] photoFiles;
        /**
         * Thumbnail names come from this array, while actions use photo_files through
         * getPhotoPath. Both arrays are indexed by the same position.
         */
        int photoArrayRes = R.array.Gallery113171_photo_index_files;
        private ItemClickListener clickListener;

        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View rootView, int size, ItemClickListener clickListener) {
                super(rootView);
                this.clickListener = clickListener;
                rootView.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is enabled,
                // so a long press on a tile with no actions shows no empty menu.
                if (canSetWallpaper || canShare) {
                    rootView.setOnCreateContextMenuListener(this);
                }
                thumbnail = rootView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The thumbnail is forced to a square the size of the computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position may be -1 if the holder is not bound; it is passed through to
                    // openContentActivity unchanged.
                    final int position = getAdapterPosition();
                    clickListener.openContentActivity(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the item id, and the group id picks the action that
                // onContextItemSelected carries out.
                final int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final void onBindViewHolder(PhotoViewHolder holder, int position) {
            if (holder != null && holder.thumbnail != null) {
                // Uses the same asset folder as getPhotoPath but reads names from the thumbnail
                // array.
                String photoFile = photoFiles[position];
                String folder = "Gallery113171/gallery_700979_637672_113171";
                String assetName = folder + "/" + photoFile;
                ImageLoadTask newTask = new ImageLoadTask(holder.thumbnail, assetName);

                // The tag records which asset this view is waiting for. On a cache hit the
                // drawable is set at once and the tag is cleared, and the new task is given to the
                // cache together with the lookup.
                holder.thumbnail.setTag(assetName);
                BitmapDrawable cached = imageCache.getCachedDrawable(assetName, newTask);
                if (cached != null) {
                    holder.thumbnail.setImageDrawable(cached);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        public GalleryAdapter(final Context context, final int size, final ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayRes);
            itemSize = size;
            clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            // The count is the length of the thumbnail array read once in the constructor.
            return photoFiles.length;
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflating with the parent but attachToRoot false gives the entry correct layout
            // params while RecyclerView attaches it later.
            final View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            PhotoViewHolder holder = new PhotoViewHolder(rootView, itemSize, clickListener);
            return holder;
        }
    }

    /**
     * Reads and clears the outer activity's wallpaperPending flag. It shows the success toast for
     * any wallpaper change that arrives while the flag is set.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Loads the detail activity class by name and starts it with the tapped index under
     * "index_position". CLEAR_TOP reuses an existing instance in the stack. If the class cannot be
     * found, nothing happens.
     */
    @Override
    public final void openContentActivity(int index) {
        try {
            final Class<?> theClass = Class.forName("com.mivorio.dev637672.app700979.Gallery113171_Content");

            Intent intent = new Intent(Gallery113171.this,
                    theClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("index_position", index);
            Navigator.launch(Gallery113171.this, intent);

        } catch (final ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean showBackButton() {
        // This screen never shows the back button.
        return false;
    }

    @Override
    protected final String getScreenName() {
        // The fixed label this screen reports as its screen name.
        return "Photo Index";
    }
}
