/*
 * Static checks and intents about the device: whether it accepts a wallpaper from the app, asked
 * through the application-wide context, and a chooser that shares the app's name and package.
 */
package com.mivorio.dev637672.app700979;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {

    private DeviceCheck() {
    }

    /**
     * Whether this device refuses a wallpaper from the app: it has none, or its user may not set
     * one.
     */
    public static boolean isRestrictedDevice() {
        // isWallpaperSupported exists only from API 23, so older devices are never reported as
        // restricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // Relies on MivorioApplication.onCreate having run, since getContext returns the instance
        // stored there.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getContext());
        // isSetWallpaperAllowed exists from API 24, so on API 23 only wallpaper support is
        // checked.
        return !manager.isWallpaperSupported()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed());
    }

    /**
     * A chooser that shares a link to the app itself.
     */
    public static Intent createShareIntent(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.share_app_text, appName, context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
