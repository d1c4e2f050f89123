/*
 * Stores itself in a static field during onCreate, giving code without a context one; until then
 * getContext returns null.
 */
package com.mivorio.dev637672.app700979;

import android.app.Application;
import android.content.Context;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The running application, a context for code that is handed none.
     */
    public static Context getContext() {
        return instance;
    }
}
