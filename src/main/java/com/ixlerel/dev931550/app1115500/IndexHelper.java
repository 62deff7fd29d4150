/*
 * Reads from a screen's start intent which item the screen should open at.
 */
package com.ixlerel.dev931550.app1115500;

import android.app.Activity;

public final class IndexHelper {
    /**
     * The position the screen was started with, from its "index_position" extra, else 0.
     */
    public static int getInitialIndex(final Activity activity) {
        // Tapping index cell 2 starts the viewer with 2 here.
        return activity.getIntent().getIntExtra("index_position", 0);
    }
}
