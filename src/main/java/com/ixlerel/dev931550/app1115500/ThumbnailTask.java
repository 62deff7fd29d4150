/*
 * The task is built on the main thread from a cell's ImageView and asset path, and it is started
 * by StateHelper.getThumbnail, which passes itself as the only argument. doInBackground decodes
 * through that helper at the cell's size. onPostExecute caches the result and updates the view.
 */
package com.ixlerel.dev931550.app1115500;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Decodes a thumbnail off the main thread, keeps it in the StateHelper, and sets it on its
 * ImageView while the view's tag still names this path. A view rebound to another photo in the
 * meantime keeps what it shows.
 */
public final class ThumbnailTask extends AsyncTask<StateHelper, Void, BitmapDrawable> {
    /**
     * Held weakly, so a pending task does not keep a closed or scrolled-away view alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final int size;
    private final Resources resources;
    private StateHelper stateHelper;

    public ThumbnailTask(final ImageView imageView, final String assetPath) {
        this.viewRef = new WeakReference<ImageView>(imageView);
        this.assetPath = assetPath;
        final ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Only a positive pixel width counts; match_parent, wrap_content or missing params give 1,
        // so the photo shrinks to about 1 or 2 pixels on one side.
        this.size = (params != null && params.width > 0) ? params.width : 1;
        this.resources = imageView.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(final StateHelper... helpers) {
        // Kept in a field for onPostExecute, which receives only the result.
        stateHelper = helpers[0];
        try {
            final Bitmap bitmap = stateHelper.decodeAsset(assetPath, size, size);
            return (bitmap != null) ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(final BitmapDrawable drawable) {
        if (drawable == null) {
            // A failed decode caches nothing and leaves the view alone, so a later getThumbnail
            // tries again.
            return;
        }
        // The drawable is cached before the view check, so a cell rebound meanwhile still finds it
        // later.
        stateHelper.putThumbnail(assetPath, drawable);
        final ImageView imageView = viewRef.get();
        if (imageView != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
