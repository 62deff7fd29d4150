package com.ixlerel.dev931550.app1115500;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class FileProviderWrapper {
    public static Uri getUriForFile(final Context context, final String authority, final File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
