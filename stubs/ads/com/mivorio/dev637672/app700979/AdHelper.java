// Stand-in for the ad service, which is not rebuilt here: it loads and shows no ad.
package com.mivorio.dev637672.app700979;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdHelper {

    private AdHelper() {
    }

    static void loadAd(Activity activity, LinearLayout adLayout) {
    }

    static void showBannerAd(Activity activity, LinearLayout adLayout) {
    }

    static void loadAds() {
    }
}
