/*
 * Shows the gallery's photos in a swipeable pager, with file names, titles and captions read from
 * parallel string-array resources, and lets the user toggle captions, share the current photo or
 * make it the wallpaper. The pager adapter builds one viewer fragment per page and keeps weak
 * references to the pages it has instantiated, so caption toggles and scroll callbacks can reach
 * live pages. Setting a wallpaper first checks storage write permission, then copies the asset
 * into a public pictures folder, registers it with the media store and offers it through an
 * attach-data chooser; older platforms, or a missing chooser target, stream the asset straight
 * into the wallpaper manager. captionState is shared by the menu, the pager callbacks, newly built
 * fragments and saved instance state. A wallpaper-changed receiver is registered in onCreate and
 * unregistered in onDestroy, and it reports success only while wallpaperPending is set.
 */
package com.mivorio.dev637672.app700979;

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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery113171_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {

    PhotoViewPager viewPager;
    PhotoPagerAdapter adapter;

    int configValue = -1;
    /**
     * When true, onCreate opens the pager at the page given by the intent's "index_position"
     * extra.
     */
    private boolean openAtIndex = true;
    /**
     * Gates the share action bar item, the share context entry and createShareIntent itself.
     */
    private boolean canShare = true;
    /**
     * When false, the captions menu item is removed; it is also the starting caption state when
     * there is no saved state.
     */
    private boolean captionsEnabled = true;
    /**
     * The wallpaper menu entries and setAsWallpaper act only when DeviceCheck does not report
     * this device's wallpaper as restricted.
     */
    private boolean canSetWallpaper = !DeviceCheck.isRestrictedDevice();
    /**
     * Current caption visibility applied to every page. It is flipped by the captions menu item
     * and kept across recreation under the "CaptionState" key.
     */
    private boolean captionState = captionsEnabled;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a stream is pushed into WallpaperManager so that the next wallpaper-changed
     * broadcast shows a success toast; it is cleared on an IOException or once that toast is
     * shown.
     */
    private boolean wallpaperPending = false;
    /**
     * Assigned in onCreate before the adapter is created, so every fragment that getItem builds
     * receives it.
     */
    private PreferenceStore preferenceStore = null;
    /**
     * Static, so every instance of this activity shares the same helper.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();
    /**
     * Read later by the rationale dialog's click listener, after setWallpaperWithPermission has
     * already returned.
     */
    private int requestCode;

    @Override
    protected final boolean shouldShowAds() {
        return activityHelper.shouldShow(this, "none");
    }

    @Override
    public final int getThemeResId() {
        // Swaps each unpinned detail theme for its pinned counterpart and passes any other theme
        // through unchanged, e.g. UnpinnedNoImage becomes PinnedNoImage.
        int fallbackThemeId = super.getThemeResId();
        if (fallbackThemeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            fallbackThemeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (fallbackThemeId == R.style.DetailOverrides_UnpinnedNoImage) {
            fallbackThemeId = R.style.DetailOverrides_PinnedNoImage;
        }

        return fallbackThemeId;
    }

    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery113171_activity_title);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpActivity();

        // A saved state without the key falls back to true, not to captionsEnabled.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabled;
        }

        preferenceStore = PreferenceStore.getInstance(this);

        // Registration here must stay paired with the unregisterReceiver call in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);
        // Converts a 16 dp gap between pages into pixels for this screen, e.g. 32 px at a density
        // of 2.0.
        viewPager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(adapter);
        // The activity listens to page changes so that captionState can be pushed onto pages as
        // they scroll into view.
        viewPager.setOnPageChangeListener(this);

        if (openAtIndex) {
            Bundle extras = getIntent().getExtras();
            // -1 means no requested page; with no extras, or without the key, the pager stays on
            // page 0.
            int focusedIndex = -1;
            if (extras != null) {
                focusedIndex = extras.getInt("index_position", -1);
            }

            if (focusedIndex != -1) {
                // false jumps to the page without a scroll animation.
                viewPager.setCurrentItem(focusedIndex, false);
            }
        }

        // The same ad container is filled again by refreshAds.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout, AdFormats.AdFormat.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        AdLoader.load(this,
                findViewById(R.id.contentAdLayout),
                AdFormats.AdFormat.CONTENT);
    }

    /**
     * Returns a chooser that wraps an ACTION_SEND intent, with the photo exposed through the app's
     * content provider URI followed by its asset path. It returns null when sharing is off or the
     * position has no file, so every caller checks for null before starting it.
     */
    private Intent createShareIntent(int position) {
        if (canShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The MIME type is always image/jpeg, whatever the file's extension is.
            shareIntent.setType("image/jpeg");

            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev637672.app700979.provider.FileAssetProvider/"
                                + assetPath));
            } else {
                shareIntent = null;
            }
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Builds the asset-relative path for a page from the photo-files array. It returns "" for an
     * index outside the array (e.g. index 5 in a three-entry array) or for a blank entry, and
     * callers read "" as "no photo".
     */
    private String getPhotoPath(int itemIndex)
    {
        String path = "";

        Resources res = getResources();
        String[] files = res.getStringArray(R.array.Gallery113171_photo_files);
        if (itemIndex >= 0 && itemIndex < files.length)
        {
            String fileName = files[itemIndex];
            if (!"".equals(fileName))
            {
                path = "Gallery113171/gallery_700979_637672_113171/" + fileName;
                return path;
            }
        }

        return path;
    }

    /**
     * Applies caption visibility to the fragment at a position. instantiateItem hands back the
     * adapter's existing fragment for that position or creates one. Positions outside 0..count-1
     * are ignored, so position + 1 on the last page does nothing.
     */
    private void setFragmentState(int position, boolean visibility, boolean isAnimated) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment fragment =
                    (PhotoViewerFragment) adapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visibility, isAnimated);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // While a drag is under way, both the current page and the next one can be on screen, so
        // both receive the current caption state without animation.
        setFragmentState(position, captionState, false);
        setFragmentState(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.pageChangeListener = null;
        setFragmentState(position, captionState, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions and wallpaper entries come from the menu resource and are removed here
            // when their feature is off.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // The share item is added in code rather than from the resource, and it is always shown in
        // the action bar with its icon.
        if (canShare) {
            MenuItem shareItem =
                    menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page animates the change; every other cached page switches instantly
                // in the loop below.
                captionState = !captionState;
                int currentPosition = viewPager.getCurrentItem();
                setFragmentState(currentPosition, captionState, true);
                // Positions that were never instantiated have no map entry, and destroyed pages
                // hold a cleared reference; both are skipped. Those pages pick up captionState
                // when getItem builds them.
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Only pages the adapter still holds are updated
                    Fragment cached = null;
                    WeakReference<Fragment> reference = adapter.fragments.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    // The current page is skipped because it was already updated above with
                    // animation.
                    if (i != currentPosition && fragment != null) {
                        fragment.setCaptionVisible(captionState, false);
                    }
                }
                return true;
            case R.id.share:
                Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * With permission missing and a rationale due, a dialog is shown whose OK button makes the
     * request. With permission missing and no rationale due, the request is made at once. With
     * permission held, the current page is set as wallpaper right away. A grant result arrives in
     * onRequestPermissionsResult.
     */
    private void setWallpaperWithPermission() {
        // Request code 2 is stored in requestCode for the rationale dialog and is also used as a
        // literal below and in onRequestPermissionsResult. All of these must stay equal, or the
        // grant result is passed to super and never acted on.
        requestCode = 2;
        // A result other than PERMISSION_GRANTED means write access is missing, so it is
        // requested before anything is copied to shared storage.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener buttonListener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface reqPermDialog, int buttonCode) {
                                // The Cancel button shares this listener and does nothing, so no
                                // request is made.
                                if (buttonCode == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery113171_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            requestCode);
                                }
                            }
                        };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).create().show();
            } else {
                String[] writePerm = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, writePerm, 2);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResult) {
        if (requestCode == 2) {
            // An empty result array means the request was interrupted. Only an explicit grant goes
            // on to set the wallpaper, and it uses whatever page is current at that moment.
            if ((grantResult.length > 0) && (grantResult[0] == PackageManager.PERMISSION_GRANTED))
                setAsWallpaper(viewPager.getCurrentItem());
        } else {
            // Results for any other request code are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        }
    }

    /**
     * The two entries are told apart only by group id (1 for wallpaper, 3 for share); both use
     * item id 0, so onContextItemSelected switches on the group.
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu,
                                    View view,
                                    ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(
                R.string.photo_context_menu_title);

        if (canSetWallpaper) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (canShare) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Context actions apply to the pager's current page, not to the view that was
        // long-pressed.
        int selectedItem = viewPager.getCurrentItem();
        if (selectedItem != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        setWallpaperWithPermission();
                    }
                    break;
                // Group 2 is consumed without doing anything.
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent shareIntent = createShareIntent(selectedItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }

                    }
                    break;
                // Unknown groups go to the superclass, which decides whether the event is
                // consumed.
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        } else {
            return super.onContextItemSelected(menuItem);
        }
    }

    /**
     * Path one, on platforms before Gingerbread when the helper does not prefer a chooser, streams
     * the asset directly into WallpaperManager. Path two copies the asset to shared storage, finds
     * or creates its media store row, and offers it through an ACTION_ATTACH_DATA chooser. If no
     * activity can take the chooser, the helper's fallback runs when there is one; otherwise the
     * asset is streamed directly. A page with no file does nothing on either path.
     */
    private void setAsWallpaper(int selectedItem) {
        if (canSetWallpaper) {
            // Older platforms set the wallpaper straight from the asset stream
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String assetPath = getPhotoPath(selectedItem);
                if (assetPath != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast that
                        // follows is reported as a success.
                        wallpaperPending = true;
                        AssetManager assets = getResources().getAssets();
                        InputStream is = assets.open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // The stream is closed even when setStream throws, and the IOException
                            // still reaches the catch below.
                            is.close();
                        }
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;
                        String errorMessage =
                                getString(R.string.failed_to_set_wallpaper);
                        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                }
                return;
            }
            if (canSetWallpaper) {
                String assetPath = getPhotoPath(selectedItem);
                if ("" != assetPath) {
                    Uri uri = createImageUri(selectedItem, canSetWallpaper);
                    File wallpaperFile = new File(uri.getPath());
                    String filename = wallpaperFile.getAbsolutePath();
                    // Looks up an existing media store row whose DATA column equals the copied
                    // file's path.
                    Cursor cursor =
                            getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{MediaStore.Images.Media._ID},
                                    MediaStore.Images.Media.DATA + "=? ",
                                    new String[]{filename},
                                    null);
                    Uri sendUri;
                    // An existing row is reused by id; for example, id 42 gives the images URI
                    // with "/42" appended.
                    if (cursor != null
                            && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        sendUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filename);
                        sendUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        sendUri = null;
                    }
                    // The cursor is closed on every branch, after its id has been read.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (sendUri != null) {
                        Intent attachIntent =
                                new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(sendUri, "image/*");
                        // The MIME type is also given as an extra for receivers that read it from
                        // there.
                        attachIntent.putExtra("mimeType", "image/*");
                        // grant read and write access to the image URI
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        String applyWith = getString(R.string.set_as_chooser_title);
                        Intent chooserIntent = Intent.createChooser(attachIntent, applyWith);
                        // NEW_TASK lets the chosen app start in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooserIntent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // The helper's fallback takes precedence over streaming the asset
                            // directly.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.runFallback(this);
                                return;
                            }
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        AssetManager assets = getResources().getAssets();
                                        InputStream is = assets.open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        return;
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        String errorMessage =
                                                getString(R.string.failed_to_set_wallpaper);
                                        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG)
                                                .show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException e3) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri createImageUri(int position, boolean isWallpaper) {
        Uri returnUri = null;
        File targetFile = null;
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
            Uri resUri = Uri.parse(assetPath);
            if (resUri != null) {
                String uriPath = resUri.getLastPathSegment();
                // The extension runs from the last dot to the end, dot included, e.g. ".png".
                String extension = uriPath.substring(uriPath.lastIndexOf("."));
                String prefix = uriPath;
                if (isWallpaper) {
                    if (uriPath != null && !"".equals(uriPath)) {
                        extension = uriPath.substring(uriPath.lastIndexOf("."));
                        prefix = "wallpaper";
                    } else {
                        prefix = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (uriPath == null
                        || "".equals(uriPath)) {
                    prefix = "image";
                    extension = ".jpg";
                }
                File baseFile;
                // Froyo and later ask the platform for the shared pictures directory; older builds
                // assemble the same location under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    baseFile =
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES);
                    baseFile = new File(baseFile, File.separator + "Surfer Wallpaper");
                } else {
                    String basePath = Environment.getExternalStorageDirectory()
                            + File.separator
                            + "Pictures"
                            + File.separator
                            + "Surfer Wallpaper";
                    baseFile = new File(basePath);
                }

                // The folder is created on first use.
                if (!baseFile.exists()) {
                    baseFile.mkdirs();
                }

                String modPath = baseFile.getAbsolutePath();
                if (modPath != null) {
                    modPath = uniqueFileUri(modPath, prefix, extension);
                }

                if (modPath != null) {
                    returnUri = Uri.parse(modPath);
                    if (returnUri != null) {
                        // Only the path part of the URI is used to name the target file.
                        targetFile = new File(returnUri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        AssetManager am = getResources().getAssets();
                        // openFd works only for assets stored uncompressed; a compressed asset
                        // makes it throw, and that lands in the catch below.
                        AssetFileDescriptor re = am.openFd(assetPath);
                        copyAsset(re, targetFile);

                        // The scan broadcast asks the media scanner to index the new file so it
                        // can appear in the media store.
                        Intent cIntent =
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        returnUri);
                        sendBroadcast(cIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so it is neither indexed nor handed on.
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return returnUri;
    }

    private static String uniqueFileUri(String dir, String file, String ext) {
        String newName = file + ext;
        String basePath;

        File checkFile = new File(dir, newName);
        int index = 0;
        while (checkFile.exists()) {
            newName = file + ++index + ext;
            checkFile = new File(dir, newName);
        }

        basePath = "file://" + dir + File.separator + newName;
        return basePath;
    }

    /**
     * Copies the asset into the file in 8 KB chunks. Any IOException is printed and rethrown, so
     * the caller can delete a partial copy. The finally block closes whichever streams were opened
     * when an error cuts the copy short.
     */
    private static void copyAsset(AssetFileDescriptor fd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] array = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int length;
            // read returns -1 at the end; only the bytes actually read are written, so a final
            // short chunk (e.g. 100 of 8192) is written as 100 bytes.
            while ((length = in.read(array)) != -1) {
                out.write(array, 0, length);
            }

            in.close();
            out.close();
        } catch (IOException e2) {
            e2.printStackTrace();
            throw e2;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // captionState is restored before super runs, and a missing key falls back to true.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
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
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    protected final boolean showBackButton() {
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    /**
     * Shows a toast only while wallpaperPending is set, so a wallpaper change from any other
     * source while this activity is alive shows no message.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                String successMessage =
                        getString(R.string.wallpaper_set_successfully);
                Toast.makeText(context, successMessage, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Page count and page content both come from the same resource arrays, so the titles and
     * captions arrays need at least as many entries as the files array. The fragments map links
     * each position to a weak reference that is replaced in instantiateItem and cleared in
     * destroyItem; an entry remains in the map after its reference is cleared.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The array is read from resources again on every call.
            Resources res = getResources();
            String[] files = res.getStringArray(R.array.Gallery113171_photo_files);
            return files.length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment frag = null;
            Resources resUtil = getResources();
            if (resUtil != null) {
                String[] files = resUtil.getStringArray(R.array.Gallery113171_photo_files);
                String[] titles = resUtil.getStringArray(R.array.Gallery113171_photo_titles);
                String[] captions = resUtil.getStringArray(R.array.Gallery113171_photo_captions);

                if (files != null && titles != null && captions != null) {
                    String filePath = "Gallery113171/gallery_700979_637672_113171/";
                    // Builds the same path as getPhotoPath but without its blank-entry check.
                    filePath = filePath + files[position];

                    String title = titles[position];
                    String caption = captions[position];

                    frag = PhotoViewerFragment.newInstance(
                            filePath,
                            title,
                            caption,
                            captionState,
                            preferenceStore);
                }
            }

            return frag;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the reference makes the caption loop in onOptionsItemSelected skip this
            // page.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> f = fragments.get(position);
            if (f != null) {
                f.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already held for the position or one built by getItem.
            // The cast expects every page to be a PhotoViewerFragment.
            Object o = super.instantiateItem(container, position);
            if (o != null) {
                final PhotoViewerFragment f = (PhotoViewerFragment) o;
                WeakReference<Fragment> prev = fragments.get(position);
                // The old reference is cleared before it is replaced, so it no longer yields a
                // fragment.
                if (prev != null) {
                    prev.clear();
                }
                fragments.put(position, new WeakReference<>(f));
            }

            return o;
        }
    }
}
