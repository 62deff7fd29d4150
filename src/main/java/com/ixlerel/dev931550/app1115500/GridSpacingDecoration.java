/*
 * Converts a dp spacing to pixels once and then reports it as every cell's offset.
 */
package com.ixlerel.dev931550.app1115500;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given dp of space around each grid cell.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(final Context context, final float spacingDp) {
        // applyDimension multiplies by the display density, and the cast drops any fraction: 3 dp
        // at density 1.5 gives 4.5, stored as 4.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Neighbouring cells therefore sit two spacings apart, and the outer cells sit one spacing
        // from the grid's edge.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
