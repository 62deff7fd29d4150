/*
 * Screens subclass it and supply their title, layout, type and ad choice through the abstract
 * methods. onCreate applies the theme, and setupActivity, when a screen calls it, puts the layout
 * in place and then sets the title. The nested AdHelper decides from a network name whether ads
 * are shown.
 */
package com.ixlerel.dev931550.app1115500;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. It applies the screen's theme before the window is made, sets the
 * content layout and the title, and asks the screen whether it shows ads.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether a screen's ad network shows ads. The network "none" shows none.
     */
    public static final class AdHelper {
        public boolean shouldShowAds(final Context context, final String adNetwork) {
            // Only the exact string "none" gives false, so a null network name counts as showing
            // ads.
            return !"none".equals(adNetwork);
        }
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    protected abstract boolean isContentActivity();

    protected abstract void setContentLayout();

    protected abstract boolean shouldShowAds();

    /**
     * Public, as the platform's own ContextThemeWrapper.getThemeResId that it overrides.
     */
    @Override
    public int getThemeResId() {
        // Every screen gets this one style unless it overrides the method.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which builds the window and its decor from
        // the current theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void setupActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
    }

    /**
     * Screens that show ads load them again after this.
     */
    public void reloadAds() {
    }
}
