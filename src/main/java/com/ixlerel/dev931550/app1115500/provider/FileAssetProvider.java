/*
 * Maps each content URI straight onto an asset and returns its file descriptor. The provider keeps
 * no rows, so its table methods answer null or zero.
 */
package com.ixlerel.dev931550.app1115500.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens the app's asset named by the URI's path, so that an app the index shares a photo with
 * can read it: content://<authority>/<asset path>.
 */
public final class FileAssetProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        final String assetPath = uri.getPath().substring(1);
        try {
            // openFd works only for assets stored uncompressed in the package; for any other asset
            // it throws an IOException.
            return getContext().getAssets().openFd(assetPath);
        } catch (IOException e) {
            // openAssetFile may throw only FileNotFoundException, so the error is converted, with
            // the asset path as its message.
            throw new FileNotFoundException(assetPath);
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
