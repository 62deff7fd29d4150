/*
 * Robolectric tests of the index screen Photogallery_1610192152_7ee17a227e. They cover its title,
 * ad layout and grid, how the column count and thumbnail size follow the display, thumbnail
 * delivery, opening the viewer, and the context menu's wallpaper and share actions. Every
 * AsyncTask is held on a paused executor, so the tests decide when thumbnails decode and reach
 * their views.
 */
package com.ixlerel.dev931550.app1115500;

import static com.ixlerel.dev931550.app1115500.TestUi.GALLERY;
import static com.ixlerel.dev931550.app1115500.TestUi.STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    /**
     * Every AsyncTask queues here and runs only when runAll is called.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void holdBackgroundTasks() {
        // This is set before each test, ahead of any activity, so tasks started during setup are
        // held too.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    private Photogallery_1610192152_7ee17a227e start() {
        // setup drives the activity through create, start and resume, so the grid is laid out when
        // it returns.
        final Photogallery_1610192152_7ee17a227e index = Robolectric.buildActivity(Photogallery_1610192152_7ee17a227e.class).setup().get();
        finishBackgroundTasks();
        return index;
    }

    private void finishBackgroundTasks() {
        // runAll runs each doInBackground on this thread, and each onPostExecute is posted to the
        // main looper; idling the looper afterwards is what puts the thumbnails on the views.
        background.runAll();
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView grid(final Photogallery_1610192152_7ee17a227e index) {
        return (RecyclerView) index.findViewById(R.id.recycler);
    }

    private static View cell(final Photogallery_1610192152_7ee17a227e index, final int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // on-screen cells can be used.
        return grid(index).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startShowsATitledGridOfEveryPhotoAndNoAd() {
        final Photogallery_1610192152_7ee17a227e index = start();
        assertEquals(index.getString(R.string.Photogallery_1610192152_7ee17a227e_activity_title), index.getSupportActionBar().getTitle());
        // GONE matches what AdManager leaves for a screen that shows no ads.
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());

        final String[] photos = index.getResources().getStringArray(R.array.Photogallery_1610192152_7ee17a227e_photo_index_files);
        // Every photo has a laid-out child, so the whole index fits the default display.
        assertEquals(photos.length, grid(index).getChildCount());
        final StateHelper thumbnails = StateHelper.getInstance(index);
        for (int i = 0; i < photos.length; i++) {
            final ImageView thumbnail = (ImageView) cell(index, i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            // getThumbnail gets no task here, so it is called only once the path is cached;
            // assertSame checks that the view shows that very drawable.
            assertSame(thumbnails.getThumbnail(GALLERY + photos[i], null), thumbnail.getDrawable());
        }
    }

    /**
     * A thumbnail is a third of the display's shorter side, then shrunk so that whole columns
     * fill the width.
     */
    @Test
    public void columnsAndThumbnailSizeComeFromTheDisplay() {
        // For w320dp-h470dp, a third of 320 is 106, which fits 3.02 times, so 4 whole columns of
        // 80 fill the width; for w900dp-h1600dp, a third of 900 is 300, and exactly 3 columns fit.
        assertGrid("w320dp-h470dp", 4, 80);
        assertGrid("w900dp-h1600dp", 3, 300);
        // Here the height is the shorter side: a third of 900 is 300, 1600/300 is 5.33, and 6
        // columns of 1600/6 = 266 fill the width.
        assertGrid("w1600dp-h900dp", 6, 266);
    }

    private void assertGrid(final String display, final int columns, final int thumbnailSize) {
        // The qualifiers must be set before start, as the activity reads the configuration when it
        // is built.
        RuntimeEnvironment.setQualifiers(display);
        final Photogallery_1610192152_7ee17a227e index = start();
        assertEquals(columns, ((GridLayoutManager) grid(index).getLayoutManager()).getSpanCount());
        assertEquals(thumbnailSize, cell(index, 0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void aThumbnailIsShownOnlyWhileItsCellStillWantsIt() {
        final StateHelper thumbnails = StateHelper.getInstance(TestUi.app());
        final ImageView cell = new ImageView(TestUi.app());
        // An 80-pixel width gives the task an 80×80 target instead of its fallback of 1.
        cell.setLayoutParams(new LinearLayout.LayoutParams(80, 80));

        cell.setTag(GALLERY + "red.jpg");
        new ThumbnailTask(cell, GALLERY + "red.jpg").execute(thumbnails);
        // The cell is rebound to blue before the red task runs, as a recycled grid cell would be.
        cell.setTag(GALLERY + "blue.jpg");
        finishBackgroundTasks();
        assertNull(cell.getDrawable());
        assertEquals(GALLERY + "blue.jpg", cell.getTag());

        new ThumbnailTask(cell, GALLERY + "blue.jpg").execute(thumbnails);
        finishBackgroundTasks();
        assertSame(thumbnails.getThumbnail(GALLERY + "blue.jpg", null), cell.getDrawable());
        // The tag is cleared once the matching thumbnail shows, and red stays cached even though
        // it was never displayed.
        assertNull(cell.getTag());
        assertNotNull(thumbnails.getThumbnail(GALLERY + "red.jpg", null));
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPhoto() {
        final Photogallery_1610192152_7ee17a227e index = start();
        cell(index, 2).performClick();
        final Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1610192152_7ee17a227e_Content.class.getName(), opened.getComponent().getClassName());
        // This is the extra that IndexHelper.getInitialIndex reads back.
        assertEquals(2, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesThePhotoAndOffersSetAs() throws Exception {
        final Photogallery_1610192152_7ee17a227e index = start();
        TestUi.chooseFromContextMenu(cell(index, 1), R.string.photo_context_menu_wallpaper);
        TestUi.assertStorageRequested(index);
        assertTrue(TestUi.savedPictures().isEmpty());

        TestUi.grantStorage();
        // The test grants storage and then delivers the result itself, with request code 2.
        index.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        TestUi.assertSetAsOffered(index, "wallpaper.jpg", "green.jpg");

        TestUi.chooseFromContextMenu(cell(index, 1), R.string.photo_context_menu_wallpaper);
        // Storage is now granted, so the second choice copies at once, and because wallpaper.jpg
        // is taken the copy is named wallpaper1.jpg.
        TestUi.assertSetAsOffered(index, "wallpaper1.jpg", "green.jpg");
    }

    @Test
    public void theRationaleAsksFirstAndOnlyItsPositiveButtonRequests() {
        final Photogallery_1610192152_7ee17a227e index = start();
        // This makes the activity show its rationale dialog before it asks.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        TestUi.chooseFromContextMenu(cell(index, 0), R.string.photo_context_menu_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(index.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        assertEquals(index.getString(android.R.string.cancel), rationale.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel asks for nothing, so no permission request has been recorded at all.
        assertNull(shadowOf(index).getLastRequestedPermission());

        TestUi.chooseFromContextMenu(cell(index, 0), R.string.photo_context_menu_wallpaper);
        rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(index.getString(android.R.string.ok), rationale.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TestUi.assertStorageRequested(index);
    }

    @Test
    public void aDeniedOrCancelledRequestCopiesNothing() {
        final Photogallery_1610192152_7ee17a227e index = start();
        TestUi.chooseFromContextMenu(cell(index, 0), R.string.photo_context_menu_wallpaper);
        TestUi.assertStorageRequested(index);
        index.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // An empty result, which the platform sends when a request is cancelled, must copy
        // nothing, just like a denial.
        index.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertTrue(TestUi.savedPictures().isEmpty());
        // assertStorageRequested already took the request screen, so any activity started after it
        // would show up here.
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheAssetUriThatReadsBackThePhoto() throws Exception {
        final Photogallery_1610192152_7ee17a227e index = start();
        TestUi.chooseFromContextMenu(cell(index, 2), R.string.photo_context_menu_share);
        final Intent send = TestUi.chooserTarget(index);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider's authority followed by the asset path, which FileAssetProvider
        // opens after dropping the leading slash.
        assertEquals("content://com.ixlerel.dev931550.app1115500.provider.FileAssetProvider/" + GALLERY + "blue.jpg", stream.toString());
        assertArrayEquals(TestUi.photo("blue.jpg"), TestUi.read(index.getContentResolver().openInputStream(stream)));

        try {
            // The appended relative segment names no asset, so opening it must end in
            // FileNotFoundException.
            index.getContentResolver().openInputStream(Uri.withAppendedPath(stream, "../missing.jpg"));
            fail("a missing asset opened");
        } catch (FileNotFoundException expected) {
            // the provider answers only for the app's assets
        }
    }
}
