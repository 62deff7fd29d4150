/*
 * Static helpers shared by the screen tests. They cover choosing from the context menu, reading a
 * chooser's inner intent, asset and stream bytes, the storage permission flow, and the checks on a
 * saved wallpaper copy and its MediaStore row. Several helpers take the activity's next started
 * intent, so calls must follow the order in which the screen starts activities.
 */
package com.ixlerel.dev931550.app1115500;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the tests do as a user does, and the checks that both screens share.
 */
final class TestUi {
    /**
     * Folder of the gallery photos in the assets; photo names are appended to it, and the share
     * URI carries the same prefix.
     */
    static final String GALLERY = "Photogallery_1610192152_7ee17a227e/gallery_0/";
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private TestUi() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Long-presses the view, sees the context menu with its two items, and chooses one.
     */
    static void chooseFromContextMenu(final View view, final int titleRes) {
        // performLongClick returns true only if the press was handled; Robolectric shows the
        // context menu as an AlertDialog whose adapter holds MenuItems.
        assertTrue(view.performLongClick());
        final AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        final Adapter items = shadowOf(menu).getAdapter();
        final List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
        }
        // The menu must list exactly these two items, wallpaper first and then share.
        assertEquals(Arrays.asList(app().getString(R.string.photo_context_menu_wallpaper), app().getString(R.string.photo_context_menu_share)), titles);
        // indexOf maps the chosen title to its row; a title not in the menu gives -1.
        shadowOf(menu).clickOnItem(titles.indexOf(app().getString(titleRes)));
    }

    /**
     * The intent inside the chooser that the activity started.
     */
    static Intent chooserTarget(final Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the next
        // one.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static byte[] read(final InputStream in) throws IOException {
        // The stream passed in is closed even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] photo(final String name) throws IOException {
        return read(app().getAssets().open(GALLERY + name));
    }

    /**
     * The storage permission is asked for with request code 2, and the platform's request screen
     * starts.
     */
    static void assertStorageRequested(final Activity activity) {
        // The next started activity is taken here as well, so later checks see only what the
        // screen starts afterwards.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    static List<File> savedPictures() {
        final List<File> saved = new ArrayList<File>();
        final File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // listFiles gives null while Pictures does not exist yet, which counts as no files.
        for (File folder : (folders != null) ? folders : new File[0]) {
            // Only files one folder below Pictures are gathered, matching the copy's
            // Pictures/<folder>/name layout.
            saved.addAll(Arrays.asList(folder.listFiles()));
        }
        return saved;
    }

    /**
     * The photo lies in Pictures/<app folder>/fileName, a MediaStore row is inserted for it, and
     * an ATTACH_DATA chooser starts with that row's URI.
     */
    static void assertSetAsOffered(final Activity activity, final String fileName, final String photo) throws IOException {
        final List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // The newest insert belongs to the latest copy.
        final ShadowContentResolver.InsertStatement row = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The DATA column holds the copy's file path.
        final File copy = new File(row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals(fileName, copy.getName());
        // The parent of the parent is Pictures, so exactly one folder lies between.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), copy.getParentFile().getParentFile());
        // The copy must equal the source asset byte for byte.
        assertArrayEquals(photo(photo), Files.readAllBytes(copy.toPath()));

        final Intent setAs = chooserTarget(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Robolectric's content resolver numbers the inserted rows from 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.size()), setAs.getData());
    }
}
