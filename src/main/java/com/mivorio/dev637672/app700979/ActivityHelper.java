/*
 * Gates a feature by its kind: a null kind is hidden just as "none" is, and every other kind is
 * shown.
 */
package com.mivorio.dev637672.app700979;

import android.app.Activity;

public class ActivityHelper {

    /**
     * Whether a screen shows a feature of the given kind; the kind "none" shows nothing.
     */
    public boolean shouldShow(Activity activity, String kind) {
        return kind != null && !"none".equals(kind);
    }
}
