/*
 * Starts the given intent's activity from the given activity, adding nothing.
 */
package com.fentatro.screetshelloneighbor.wallpaperhd;

import android.app.Activity;
import android.content.Intent;

public final class ActivityNavigator {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
