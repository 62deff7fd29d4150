/*
 * Hides a screen's ad layout when the screen shows no ads, and never adds views to it.
 */
package com.ixlerel.dev931550.app1115500;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network: this app has none (both screens pass "none"), so no ad is ever
 * loaded, and the ad layout of a screen that shows no ads is left empty and hidden.
 */
public final class AdManager {
    public static void loadAd(final AndromoActivity activity, final LinearLayout adLayout, final AdConfig.AdSettings settings) {
        // A null layout, or a screen that shows ads, leaves everything as it is.
        if (adLayout != null && !activity.shouldShowAds()) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
