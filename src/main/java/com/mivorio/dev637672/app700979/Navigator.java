/*
 * Starts the given intent from the given activity and adds nothing of its own.
 */
package com.mivorio.dev637672.app700979;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    public static void launch(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
