/*
 * Static helpers for screens: reading a configured integer resource and handling the menu item
 * that all screens share.
 */
package com.mivorio.dev637672.app700979;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public final class AppConfig {

    private AppConfig() {
    }

    public static int getValue(Context context) {
        return context.getResources().getInteger(R.integer.config_value);
    }

    /**
     * Handles the items every screen shares: the up arrow closes the screen.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        // False leaves the item to the calling screen's own handling.
        return false;
    }
}
