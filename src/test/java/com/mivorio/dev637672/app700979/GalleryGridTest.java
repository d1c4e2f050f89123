/*
 * Robolectric tests of the gallery grid screen, launched fresh before each test. They cover
 * thumbnail sizing, loading and caching, the tag check in ImageLoadTask, opening the viewer,
 * detaching, the long-press share and set-as-wallpaper paths with their permission handling, and
 * the column count on tablet and phone. Background loads run on real threads, so the tests poll
 * and drain the main looper rather than assume a load has finished. FOLDER, idleUntil and pick are
 * reused by other tests.
 */
package com.mivorio.dev637672.app700979;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

    /**
     * Asset folder that holds photo1.jpg to photo3.jpg; the provider tests build their URIs from
     * it as well.
     */
    static final String FOLDER = "Gallery113171/gallery_700979_637672_113171/";

    private Gallery113171 activity;
    private RecyclerView grid;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(Gallery113171.class).setup().get();
        // setup has taken the activity through create, start and resume, so the grid is laid out
        // when it is looked up.
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private Gallery113171.GalleryAdapter.PhotoViewHolder cell(int position) {
        // Returns null for a position that is not laid out, so tests ask only for cells on screen.
        return (Gallery113171.GalleryAdapter.PhotoViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds, draining queued main-thread work
        // each round so onPostExecute can run; the final assertion fails the test if the condition
        // never held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Opens the cell's long-press menu and picks the item of the given group. */
    static boolean pick(android.app.Activity activity, android.view.View view, int group) {
        // Builds the menu as the platform does on a long press, then selects the item by group id
        // rather than by position.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                return activity.onContextItemSelected(item);
            }
        }
        throw new AssertionError("no item in group " + group);
    }

    @Test
    public void eachCellShowsItsOwnThumbnailAndARebindTakesTheCachedOne() throws Exception {
        // Expected cell side: a quarter of the display width, checked for both width and height.
        int size = activity.getWindowManager().getDefaultDisplay().getWidth() / 4;
        for (int i = 0; i < 3; i++) {
            final ImageView thumbnail = cell(i).thumbnail;
            assertEquals(size, thumbnail.getLayoutParams().width);
            assertEquals(size, thumbnail.getLayoutParams().height);
            // A cleared tag is ImageLoadTask's sign that the view got its thumbnail.
            idleUntil(() -> thumbnail.getTag() == null);
            try (InputStream in = activity.getAssets().open(FOLDER + "photo" + (i + 1) + ".jpg")) {
                // sameAs compares pixels, so each cell must hold the decode of its own photo, not
                // a neighbour's.
                assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(in)));
            }
        }
        BitmapDrawable first = (BitmapDrawable) cell(1).thumbnail.getDrawable();
        // Rebinding must reuse the cached drawable: the assertions want no pending tag and the
        // very same object.
        grid.getAdapter().onBindViewHolder(cell(1), 1);
        assertNull(cell(1).thumbnail.getTag());
        assertSame(first, cell(1).thumbnail.getDrawable());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aThumbnailIsNotSetOnAViewThatNowWaitsForAnotherAsset() throws Exception {
        ImageView view = new ImageView(activity);
        view.setTag(FOLDER + "photo2.jpg");
        // A separate 1 MB cache (1 << 20 bytes) keeps this test apart from the process-wide
        // ImageCache.
        final LruCache<String, BitmapDrawable> cache = new LruCache<>(1 << 20);
        new ImageLoadTask(view, FOLDER + "photo1.jpg").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cache);
        // The cache receives the decoded photo1.jpg even though the view waits for photo2.jpg, and
        // the view must keep that tag and get no drawable.
        idleUntil(() -> cache.get(FOLDER + "photo1.jpg") != null);
        assertNull(view.getDrawable());
        assertEquals(FOLDER + "photo2.jpg", view.getTag());
    }

    @Test
    public void tappingACellOpensTheViewerAtThatPhoto() {
        cell(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The viewer's position arrives in the index_position extra: 2 for the third cell.
        assertEquals(Gallery113171_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void theGridLetsGoOfItsAdapterWhenDetached() {
        // Removing the grid from its parent detaches it, which must clear its adapter.
        assertTrue(grid instanceof DetachingRecyclerView);
        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
    }

    @Test
    public void shareFromTheLongPressMenuSendsThePhotosProviderUri() {
        // The item in group 3 must start a chooser around an image/jpeg send whose stream is the
        // provider URI of the second photo.
        assertTrue(pick(activity, cell(1).itemView, 3));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals("content://com.mivorio.dev637672.app700979.provider.FileAssetProvider/" + FOLDER + "photo2.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    /** Robolectric's fake MediaStore refuses a _data insert; without it, its resolver records one. */
    static void recordMediaStoreInserts() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
    }

    static File wallpaperFolder() {
        // Subfolder of the public pictures directory where the set-as-wallpaper copies are
        // expected.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Surfer Wallpaper");
    }

    @Test
    public void setAsWallpaperCopiesThePhotoUnderAFreeNameAndOffersIt() {
        // With the permission granted up front, the copy happens at once, without a request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        recordMediaStoreInserts();
        // Two rounds on the same photo: the first copy takes wallpaper.jpg, and the second,
        // finding that name taken, takes wallpaper1.jpg.
        for (String name : new String[]{"wallpaper.jpg", "wallpaper1.jpg"}) {
            assertTrue(pick(activity, cell(0).itemView, 1));
            File copy = new File(wallpaperFolder(), name);
            assertTrue(copy.isFile());
            Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
            // The newest MediaStore insert must carry the copy's absolute path in _data, and the
            // attach intent's data must be a MediaStore URI.
            assertEquals(copy.getAbsolutePath(), rows.get(rows.size() - 1).getContentValues().getAsString("_data"));
            assertEquals(MediaStore.AUTHORITY, attach.getData().getAuthority());
        }
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }

    @Test
    public void aDeniedPermissionSetsNothing() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(activity, cell(0).itemView, 1);
        // Without the permission, picking the item requests it with request code 2 instead of
        // copying.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Replaying a denial through the result callback must leave the wallpaper folder
        // uncreated.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(wallpaperFolder().exists());
    }

    @Test
    public void whenARationaleIsDueTheDialogAsksFirst() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        pick(activity, cell(0).itemView, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No request yet: the dialog's positive button triggers it once the main looper runs the
        // click's queued work.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge")
    public void onATabletTheGridFitsItsColumnsToTheScreen() {
        ColumnGridLayoutManager manager = (ColumnGridLayoutManager) grid.getLayoutManager();
        assertEquals(4, manager.getSpanCount());
        // A 1600-pixel-wide layout fits twice the base count of 4, so 8 columns are expected on a
        // tablet.
        grid.layout(0, 0, 1600, 1000);
        assertEquals(8, manager.fitSpanCount(4));
    }

    @Test
    public void onAPhoneTheColumnCountIsKept() {
        ColumnGridLayoutManager manager = (ColumnGridLayoutManager) grid.getLayoutManager();
        // The same width on a phone leaves the base count of 4 unchanged.
        grid.layout(0, 0, 1600, 1000);
        assertEquals(4, manager.fitSpanCount(4));
    }
}
