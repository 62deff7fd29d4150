/*
 * A ViewPager that also holds a public reference to the page view in use.
 */
package com.ixlerel.dev931550.app1115500;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /**
     * The page view in use; cleared when another page is selected.
     */
    public View activeView;

    public PhotoViewPager(final Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor when the pager is declared in XML.
     */
    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
