/*
 * Robolectric tests open the photo viewer activity at a chosen page and drive it the way a user
 * would: through its options menu, a long press on the photo and the storage permission callback.
 * They then check the pages' views, the share intent and the set-as offer. open keeps the
 * controller so that a test can recreate the screen. page, caption and options are read-only
 * shortcuts, and assertShared checks sharing from both the action bar and the context menu.
 */
package com.ixlerel.dev931550.app1115500;

import static com.ixlerel.dev931550.app1115500.TestUi.STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * Set by open and used to recreate the screen, so every test must call open first.
     */
    private ActivityController<Photogallery_1610192152_7ee17a227e_Content> controller;

    /**
     * Each test has its own files directory, while the support FileProvider keeps the roots it
     * read first for as long as the process lives.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is private and static, so it is read by reflection with get(null); if it is
        // absent, every test fails here with NoSuchFieldException.
        final Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private Photogallery_1610192152_7ee17a227e_Content open(final int index) {
        // The "index_position" extra picks the first page; open(2) leads to getCurrentItem() being
        // 2.
        final Intent intent = new Intent(TestUi.app(), Photogallery_1610192152_7ee17a227e_Content.class).putExtra("index_position", index);
        // setup() moves the activity through create, start and resume to visible, so the pager
        // pages and the options menu exist before any assertion.
        controller = Robolectric.buildActivity(Photogallery_1610192152_7ee17a227e_Content.class, intent).setup();
        return controller.get();
    }

    private static View page(final Photogallery_1610192152_7ee17a227e_Content viewer, final int position) {
        // This works only for positions whose fragment the pager has made and still holds, such as
        // the current page and its neighbours.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static int caption(final Photogallery_1610192152_7ee17a227e_Content viewer, final int position) {
        return page(viewer, position).findViewById(R.id.caption).getVisibility();
    }

    private static Menu options(final Photogallery_1610192152_7ee17a227e_Content viewer) {
        // performIdentifierAction on this menu runs the activity's item handler as a tap would.
        return shadowOf(viewer).getOptionsMenu();
    }

    @Test
    public void theViewerOpensAtTheGivenPhotoWithItsTitleAndCaption() {
        final Photogallery_1610192152_7ee17a227e_Content viewer = open(2);
        assertEquals(2, viewer.pager.getCurrentItem());
        final View page = page(viewer, 2);
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A plain blue placeholder photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, caption(viewer, 2));
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
    }

    /**
     * The current page, the live pages beside it, pages made later and the recreated screen all
     * follow the toggle.
     */
    @Test
    public void captionsTogglesTheCaptionOnEveryPageAndSurvivesRecreation() {
        Photogallery_1610192152_7ee17a227e_Content viewer = open(2);
        // With page 2 current, pages 1 and 3 are the neighbours already built, so they must change
        // too.
        options(viewer).performIdentifierAction(R.id.captions, 0);
        assertEquals(View.GONE, caption(viewer, 2));
        assertEquals(View.GONE, caption(viewer, 1));
        assertEquals(View.GONE, caption(viewer, 3));

        // Jumping to page 0 without animation and idling the looper makes the pager build page 0
        // after the toggle.
        viewer.pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, caption(viewer, 0));

        // recreate() replaces the activity instance, so viewer is fetched again and the hidden
        // state must come back from saved state.
        controller.recreate();
        viewer = controller.get();
        assertEquals(View.GONE, caption(viewer, 0));

        options(viewer).performIdentifierAction(R.id.captions, 0);
        assertEquals(View.VISIBLE, caption(viewer, 0));
        assertEquals(View.VISIBLE, caption(viewer, 1));
    }

    @Test
    public void shareInTheActionBarSendsACopyOfTheCurrentPhotoWithAReadGrant() throws Exception {
        final Photogallery_1610192152_7ee17a227e_Content viewer = open(3);
        options(viewer).performIdentifierAction(R.id.share, 0);
        // Page 3 holds yellow.jpg.
        assertShared(viewer, "yellow.jpg");
    }

    private static void assertShared(final Photogallery_1610192152_7ee17a227e_Content viewer, final String photo) throws Exception {
        final Intent send = TestUi.chooserTarget(viewer);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixlerel.dev931550.app1115500.provider", stream.getAuthority());
        // Reading the bytes back through the content resolver proves that the URI resolves in this
        // test's files directory.
        assertArrayEquals(TestUi.photo(photo), TestUi.read(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperFromTheOptionsMenuAsksForStorageThenOffersTheCurrentPhoto() throws Exception {
        final Photogallery_1610192152_7ee17a227e_Content viewer = open(1);
        options(viewer).performIdentifierAction(R.id.set_as_wallpaper, 0);
        // Before the grant nothing may be saved, which the empty savedPictures() list confirms.
        TestUi.assertStorageRequested(viewer);
        assertTrue(TestUi.savedPictures().isEmpty());

        TestUi.grantStorage();
        // The result is delivered by hand with request code 2 after grantStorage(), as the system
        // would do after the dialog.
        viewer.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Page 1 is green.jpg, offered under the name wallpaper.jpg.
        TestUi.assertSetAsOffered(viewer, "wallpaper.jpg", "green.jpg");
    }

    @Test
    public void longPressOnThePhotoOpensTheMenuThatSharesAndSetsTheWallpaper() throws Exception {
        final Photogallery_1610192152_7ee17a227e_Content viewer = open(0);
        // Storage is granted up front, so the wallpaper item proceeds without a permission
        // request.
        TestUi.grantStorage();
        final View photo = page(viewer, 0).findViewById(R.id.photo);

        TestUi.chooseFromContextMenu(photo, R.string.photo_context_menu_share);
        assertShared(viewer, "red.jpg");

        // The same photo view is long-pressed again, so one context menu serves both actions.
        TestUi.chooseFromContextMenu(photo, R.string.photo_context_menu_wallpaper);
        TestUi.assertSetAsOffered(viewer, "wallpaper.jpg", "red.jpg");
    }
}
