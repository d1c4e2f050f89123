/*
 * Robolectric tests of the content provider that serves app assets by URI, where the path after
 * the authority names the asset. They check the columns and MIME type a query gives, that opening
 * the URI yields the asset's bytes, how a missing asset is reported, and that writes return null
 * or 0.
 */
package com.mivorio.dev637672.app700979;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String BASE = "content://com.mivorio.dev637672.app700979.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void queryGivesNameSizeTypeAndDataOfAnAsset() throws Exception {
        Uri uri = Uri.parse(BASE + GalleryGridTest.FOLDER + "photo1.jpg");
        // The expected size comes from the asset's own descriptor, so the test hard-codes no byte
        // count.
        long size = RuntimeEnvironment.getApplication().getAssets()
                .openFd(GalleryGridTest.FOLDER + "photo1.jpg").getLength();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(size, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // The data column is expected to hold the last path segment, the same value as the
            // display name.
            assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        // Both streams are read fully with PhotoViewerTest.read and compared byte for byte.
        assertArrayEquals(PhotoViewerTest.read(RuntimeEnvironment.getApplication().getAssets()
                        .open(GalleryGridTest.FOLDER + "photo1.jpg")),
                PhotoViewerTest.read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        Uri uri = Uri.parse(BASE + "missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // A getColumnIndex of -1 means the size column is left out of the cursor for a missing
            // asset.
            assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        }
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The exception message must be the unable_to_open_file string formatted with the URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }

    @Test
    public void writesChangeNothing() {
        Uri uri = Uri.parse(BASE + GalleryGridTest.FOLDER + "photo1.jpg");
        // A null insert and zero counts are what the resolver returns when nothing changed.
        assertNull(resolver.insert(uri, new ContentValues()));
        assertEquals(0, resolver.update(uri, new ContentValues(), null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }
}
