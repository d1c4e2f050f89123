/*
 * Base activity for dashboard screens, where subclasses decide whether they are the root screen
 * and whether to show a banner ad. On creation, a root screen hides the up button, while other
 * screens find their position among getScreenNames(); the banner is then added if wanted and ads
 * are loaded in every case. The options menu adds a share action and passes other items to
 * AppConfig before the default handling.
 */
package com.mivorio.dev637672.app700979;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView headerImage;

    int currentIndex = -1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(isRootScreen()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else if (currentIndex == -1) {
            // calculate index
            String[] screens = getScreenNames();
            String name = getClass().getName();
            String prefix = getPackageName() + ".";
            currentIndex = -1;
            for (int i = 0, screensLength = screens.length; i < screensLength; i++) {
                String screenName = screens[i];
                if (name.equals(prefix + screenName)) {
                    currentIndex = i;
                    break;
                }
            }
        }

        if(shouldShowAd()) {
            AdHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }

        // Runs whether or not this screen shows the banner.
        AdHelper.loadAds();
    }

    protected abstract boolean shouldShowAd();

    protected abstract boolean isRootScreen();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after the inflated menu, and shown in the action bar when there is room.
        MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if(share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            share.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        }

        // Items AppConfig does not handle fall through to the default activity handling.
        return AppConfig.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
