/*
 * Robolectric tests for the photo viewer, each started at the third photo by passing 2 as the
 * "index_position" extra. Every test clears Glide, builds the activity and then calls the
 * activity's menu and context-menu handlers directly. The results are read from the pages' views,
 * from the intent the activity started, from the content resolver, from the wallpaper shadow and
 * from toasts. The Glide wait, the asset folder and the media-store and wallpaper-folder setup all
 * come from GalleryGridTest.
 */
package com.mivorio.dev637672.app700979;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private ActivityController<Gallery113171_Content> controller;
    private Gallery113171_Content activity;

    @Before
    public void openAtThirdPhoto() {
        // Glide outlives a test, and a load left in flight by the last one would never end here.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery113171_Content.class)
                .putExtra("index_position", 2);
        // setup() takes the activity through create, start and resume so the pager and its pages
        // exist. The controller is kept because one test recreates the activity through it.
        controller = Robolectric.buildActivity(Gallery113171_Content.class, intent).setup();
        activity = controller.get();
    }

    private View page(int position) {
        // This reads the fragment reference held in the adapter's list, so it fails with a null
        // pointer if that page was never built or its reference is empty.
        return activity.adapter.fragments.get(position).get().getView();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.caption).getVisibility();
    }

    /**
     * Reads in 8192-byte chunks until read returns -1, and try-with-resources closes the stream
     * even when a read throws. A 20000-byte stream arrives as 8192, 8192 and 3616 bytes.
     */
    static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void startedAtAPhotoItShowsItsImageTitleAndCaption() throws Exception {
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("Blue triangle", ((TextView) page(2).findViewById(R.id.title)).getText().toString());
        assertEquals("A blue triangle on white.", ((TextView) page(2).findViewById(R.id.caption)).getText().toString());
        final ImageView photo = (ImageView) page(2).findViewById(R.id.photo);
        // Glide decodes off the main thread, so the drawable is polled until the loaded bitmap
        // replaces any placeholder.
        GalleryGridTest.idleUntil(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
        // The ratio is checked by cross-multiplying instead of dividing, so a scaled decode still
        // passes: 120 by 160 gives 120*320 = 38400 = 160*240.
        Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        // Photo 3 alone is 240 by 320.
        assertEquals(bitmap.getWidth() * 320, bitmap.getHeight() * 240);
        // GlideConfiguration asks for ARGB_8888 where Glide 3 would decode a JPEG as RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    @Test
    public void theCaptionsItemHidesAndShowsCaptionsAndTheStateSurvivesARecreation() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.GONE, captionVisibility(2));
        // The visible page's caption gets an animation when it is hidden.
        assertNotNull(page(2).findViewById(R.id.caption).getAnimation());
        // Page 1 is not on screen, yet its caption changes as well.
        assertEquals(View.GONE, captionVisibility(1));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(2));
        assertEquals(View.VISIBLE, captionVisibility(1));

        // The third toggle leaves the captions hidden, and that is the state the recreated
        // activity must restore.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        activity = controller.recreate().get();
        activity.viewPager.setCurrentItem(0, false);
        // Idling runs the pending page change, so page 0 is built before its caption is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(0));
    }

    @Test
    public void aLongPressOnThePhotoOffersWallpaperAndShare() {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // This runs the photo view's context-menu creation, which fills the menu the same way a
        // long press would.
        page(2).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
        // True means the activity handled the share item itself.
        assertTrue(activity.onContextItemSelected(menu.getItem(1)));
        // The started intent is a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/photo3.jpg"));
    }

    @Test
    public void shareFromTheMenuStreamsThePhotoThroughTheProvider() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Comparing the bytes proves that the URI handed out resolves, through the content
        // resolver, to the exact asset file.
        assertArrayEquals(read(activity.getAssets().open(GalleryGridTest.FOLDER + "photo3.jpg")),
                read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersIt() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryGridTest.recordMediaStoreInserts();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // The photo must have been copied to disk before the attach intent is offered.
        assertTrue(new File(GalleryGridTest.wallpaperFolder(), "wallpaper.jpg").isFile());
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void withNoAppToTakeItTheWallpaperIsSetDirectlyAndTheChangeToastShowsOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With this set, starting an activity that no installed app can handle throws, so the
        // attach intent fails and the activity sets the wallpaper itself.
        shadowOf(activity.getApplication()).checkActivities(true);
        GalleryGridTest.recordMediaStoreInserts();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The change broadcast is sent twice, and the toast count below shows it is displayed only
        // once.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theViewerRunsWithThePinnedTheme() {
        // This reads ContextThemeWrapper's private theme id, since there is no public getter for
        // it.
        assertEquals(R.style.DetailOverrides_PinnedNoImage,
                (int) ReflectionHelpers.getField(activity, "mThemeResource"));
    }
}
