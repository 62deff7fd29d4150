/*
 * The app-wide instance is built on the application context. getThumbnail looks up thumbnails by
 * asset path. On a miss it starts a ThumbnailTask, which decodes through decodeAsset off the main
 * thread and stores its result through putThumbnail. The viewer's pages call decodeAsset directly
 * for full photos.
 */
package com.ixlerel.dev931550.app1115500;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One per app: the thumbnails decoded so far, by asset path, and the decoding of photos from
 * their assets.
 */
public final class StateHelper {
    private static StateHelper instance;

    private final Context context;
    private final Map<String, BitmapDrawable> thumbnails = new HashMap<String, BitmapDrawable>();

    private StateHelper(final Context context) {
        this.context = context;
    }

    public static synchronized StateHelper getInstance(final Context context) {
        if (instance == null) {
            // Keeping the application context instead of the caller's means no activity is held
            // past its life.
            instance = new StateHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail for the asset path. Without one, it starts the task, which
     * keeps its result here, and returns null.
     */
    public BitmapDrawable getThumbnail(final String assetPath, final ThumbnailTask task) {
        final BitmapDrawable drawable = thumbnails.get(assetPath);
        if (drawable == null) {
            // An AsyncTask runs only once, so each miss needs a fresh task, and a second miss for
            // the same path before the first task finishes starts a second decode.
            task.execute(this);
        }
        return drawable;
    }

    void putThumbnail(final String assetPath, final BitmapDrawable drawable) {
        // ThumbnailTask calls this from onPostExecute on the main thread; a later put for the same
        // path replaces the earlier drawable.
        thumbnails.put(assetPath, drawable);
    }

    /**
     * Decodes the asset, halved as often as it stays at least width by height.
     */
    Bitmap decodeAsset(final String assetPath, final int width, final int height) throws IOException {
        final AssetManager assets = context.getAssets();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In this pass the decode reads only the size into outWidth and outHeight, with no pixels.
        options.inJustDecodeBounds = true;
        InputStream in = assets.open(assetPath);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        // If the bounds pass cannot read the image, outWidth and outHeight are -1, the loop never
        // runs and the decode goes ahead at full size.
        options.inSampleSize = 1;
        // Integer division, doubling each round. Take a 1000×800 image and a 200×200 target:
        // 500×400 passes, giving 2; 250×200 passes, giving 4; 125 is under 200, so the result is
        // 4, decoding about 250×200.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        // The flag goes back to false so this pass returns pixels, and the asset is opened again
        // because the bounds pass used up its stream.
        options.inJustDecodeBounds = false;
        in = assets.open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
