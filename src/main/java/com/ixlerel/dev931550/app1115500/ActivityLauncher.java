/*
 * Starts an intent from the given activity through one static call.
 */
package com.ixlerel.dev931550.app1115500;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    public static void launch(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
