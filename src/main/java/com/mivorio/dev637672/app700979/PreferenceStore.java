/*
 * Lazily creates one shared instance under the class lock; every caller gets that same object,
 * whatever context it passes.
 */
package com.mivorio.dev637672.app700979;

import android.content.Context;

/**
 * The app's settings store, one a process; the viewer hands it to each page.
 */
public final class PreferenceStore {

    private static PreferenceStore instance;

    private PreferenceStore() {
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }
}
