/*
 * Reports which wallpaper intents are offered, with both answers fixed to yes, and opens the
 * system wallpaper chooser.
 */
package com.ixlerel.dev931550.app1115500;

import android.content.Context;
import android.content.Intent;

public final class WallpaperCompat {
    /**
     * Intent.ACTION_ATTACH_DATA ("set as") is in every version the app runs on.
     */
    public static boolean supportsSetAs() {
        return true;
    }

    /**
     * Intent.ACTION_SET_WALLPAPER, the system's wallpaper chooser, is in every version the app
     * runs on.
     */
    public static boolean hasWallpaperChooser() {
        return true;
    }

    public static void showWallpaperChooser(final Context context) {
        // The chooser's title is the same string as the context menu's wallpaper item.
        context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                context.getString(R.string.photo_context_menu_wallpaper)));
    }
}
