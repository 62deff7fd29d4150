/*
 * Fixed app-wide flag that keeps the wallpaper feature switched on.
 */
package com.ixlerel.dev931550.app1115500;

public final class AppFlags {
    /**
     * The app offers its photos as wallpapers.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
