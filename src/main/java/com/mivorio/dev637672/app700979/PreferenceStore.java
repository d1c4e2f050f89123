package com.mivorio.dev637672.app700979;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, one store a process.
 */
public final class PreferenceStore {

    private static PreferenceStore instance;

    final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }
}
