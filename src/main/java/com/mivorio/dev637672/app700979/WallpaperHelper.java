/*
 * Checks which wallpaper intents the installed apps can handle, by asking the package manager
 * through the application context, and starts the set-wallpaper chooser when falling back.
 */
package com.mivorio.dev637672.app700979;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * Whether an installed app takes a picture through ACTION_ATTACH_DATA.
     */
    public static boolean prefersChooser() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether a wallpaper picker is installed to fall back on.
     */
    public static boolean hasFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void runFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean isHandled(Intent intent) {
        // queryIntentActivities lists the activities that resolve the intent; an empty list means
        // no installed app handles it.
        return !MivorioApplication.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
