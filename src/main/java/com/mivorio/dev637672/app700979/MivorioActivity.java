/*
 * Base for the gallery screens, with a fixed order: onCreate sets the theme before the platform
 * builds the window, then calls initLayout, and subclasses call setUpActivity once their layout is
 * in place. Subclasses supply the title, the back-arrow choice and the ad decision through the
 * abstract methods.
 */
package com.mivorio.dev637672.app700979;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The base of the gallery screens: it applies the screen's theme and layout, and setUpActivity
 * applies its title, its up arrow and its ad area.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, or the window is built with the
        // manifest's theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        initLayout();
    }

    /**
     * The screen's theme. Public, as the platform's own getThemeResId, which this overrides.
     */
    @Override
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setUpActivity() {
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBackButton());
        }
        // The ad area is looked up by id, so setUpActivity must run after the layout is set; a
        // layout without that view is skipped.
        View adArea = findViewById(R.id.contentAdLayout);
        if (adArea != null) {
            adArea.setVisibility(shouldShowAds() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Screens load their ad again here; the base has none.
     */
    public void refreshAds() {
    }

    protected abstract boolean shouldShowAds();

    public abstract String[] getClassNames();

    protected abstract String getActivityTitle();

    protected abstract void initLayout();

    protected abstract boolean showBackButton();

    protected abstract String getScreenName();
}
