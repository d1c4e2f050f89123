/*
 * Content provider that serves files packaged in the app's assets, taking the URI path without its
 * leading slash as the asset path. query describes one asset in a single metadata row, while
 * openAssetFile and openTypedAssetFile hand out descriptors into the asset and turn a missing path
 * or failed open into FileNotFoundException with a localized message. Every URI is typed
 * image/jpeg, and the write operations change nothing.
 */
package com.mivorio.dev637672.app700979;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        // A URI path of /images/a.jpg becomes images/a.jpg; an empty path leaves path null and
        // skips the size lookup.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        long size = 0;
        if(path != null) {
            try {
                // openFd fails for assets stored compressed; any failure is ignored and leaves
                // size at 0.
                AssetFileDescriptor fd = assets.openFd(path);
                if(fd != null) {
                    size = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            } catch (IOException e) {
                // ignore
            }
        }

        String[] columns;

        // A size of 0, whether from a failed open or an empty asset, drops the SIZE column instead
        // of reporting 0.
        if(size == 0) {
            columns = new String[]{
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        } else {
            columns = new String[]{
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }

        MatrixCursor matrixCursor = new MatrixCursor(columns);
        if(size == 0) {
            // Values follow the column order above; the last path segment serves as both the
            // display name and the data value.
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }

        return matrixCursor;
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        // Only asset file reading is supported
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, final String mode) throws FileNotFoundException {
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if(path == null) {
            throw new FileNotFoundException(buildOpenError(uri));
        }
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenError(uri));
        }
    }

    /**
     * mimeTypeFilter and opts are not consulted, so this behaves like openAssetFile.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if(path == null) {
            throw new FileNotFoundException(buildOpenError(uri));
        }
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenError(uri));
        }
    }

    /**
     * Formats the unable_to_open_file string with the URI through the application-wide context, so
     * it works from static code.
     */
    private static String buildOpenError(final Uri uri) {
        return MivorioApplication.getContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public String getType(final Uri uri) {
        // Returned for every URI, whatever the asset's real type.
        return "image/jpeg";
    }
}
