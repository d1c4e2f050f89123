/*
 * Holds decoded thumbnails in one process-wide LRU cache sized in bytes, and on a miss starts the
 * ImageLoadTask that fills it. getCachedDrawable hands the task the cache itself, so the task's
 * background put is what makes the next lookup for that asset a hit.
 */
package com.mivorio.dev637672.app700979;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * The thumbnails decoded so far, by asset name, within an eighth of the app's memory.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(int maxBytes) {
        drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Entries are weighed by their bitmap's bytes, so the limit passed to the
                // constructor is a byte count, not an entry count.
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Example: a memory class of 64 MB gives 64 * 1024 * 1024 / 8 = 8388608 bytes. The
            // first caller's context fixes the size for the whole process.
            instance = new ImageCache(manager.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail, or null once the task that loads it into the cache is started.
     */
    @SuppressWarnings("unchecked")
    public BitmapDrawable getCachedDrawable(String assetName, ImageLoadTask task) {
        BitmapDrawable cached = drawables.get(assetName);
        if (cached == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, drawables);
        }
        return cached;
    }
}
