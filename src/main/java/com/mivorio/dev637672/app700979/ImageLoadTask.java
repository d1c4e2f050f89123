/*
 * Runs on ImageCache's miss path: the background step decodes the asset and writes it into the
 * passed cache, and the main-thread step hands it to the view. The view is held weakly, so a
 * pending load never keeps it alive, and the cache is filled even when the view is gone or waits
 * for another asset.
 */
package com.mivorio.dev637672.app700979;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a thumbnail from its asset off the main thread and puts it in the cache it is given.
 * The view gets it only while its tag still names that asset.
 */
public final class ImageLoadTask extends AsyncTask<LruCache<String, BitmapDrawable>, Void, BitmapDrawable> {

    private final WeakReference<ImageView> viewRef;
    private final String assetName;
    private final Resources resources;

    public ImageLoadTask(ImageView view, String assetName) {
        viewRef = new WeakReference<ImageView>(view);
        this.assetName = assetName;
        // Resources are taken now, on the calling thread, so the background step needs no view.
        resources = view.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(LruCache<String, BitmapDrawable>... caches) {
        try {
            InputStream in = resources.getAssets().open(assetName);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // decodeStream gives null for data it cannot decode; nothing is cached then.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            caches[0].put(assetName, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (drawable != null && view != null && assetName.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // A cleared tag marks the view as filled, so no later result for any asset is applied
            // to it.
            view.setTag(null);
        }
    }
}
