package com.fentatro.screetshelloneighbor.wallpaperhd;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this project: it shows no ad and hides the ad
 * container.
 */
public final class AdBannerHelper {

    public static void loadAd(Activity activity, LinearLayout container) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
