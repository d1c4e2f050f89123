/*
 * Base for the dashboard screens: after the platform creates the screen, it turns on the up arrow
 * in the support action bar, and it reads the screen class names from a string-array resource.
 */
package com.mivorio.dev637672.app700979;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of the dashboard screens: each shows the up arrow unless it hides it.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // A theme without an action bar gives null here.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The app's screen class names, relative to its package.
     */
    protected String[] getScreenNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
