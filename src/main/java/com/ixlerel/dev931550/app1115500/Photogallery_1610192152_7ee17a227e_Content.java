/*
 * Shows the gallery's bundled asset photos in a swipeable pager, one PhotoViewerFragment per entry
 * of the photo file array, and lets the user toggle captions, share the current photo or set it as
 * wallpaper. onCreate builds the PhotoPagerAdapter and may jump to a start index from the intent.
 * Page callbacks and the captions menu item push the shared captionsVisible flag into fragments
 * reached through the adapter. Sharing copies the asset into internal storage and sends a
 * FileProvider URI through a chooser. Setting a wallpaper first checks write permission, then
 * either offers the copied image to a set-as chooser or streams the asset to WallpaperManager,
 * with wallpaperPending linking the stream path to the receiver that confirms the change.
 */
package com.ixlerel.dev931550.app1115500;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1610192152_7ee17a227e_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one helper; shouldShowAds asks it with the
     * ad key "none".
     */
    private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentPosition = -1;
    /**
     * Only while true does onCreate read the "index_position" extra and move the pager there.
     */
    private boolean applyIntentIndex = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper options item, the
     * wallpaper context item and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Besides giving the caption flag its starting value, this decides whether the captions
     * options item stays in the menu.
     */
    private boolean captionsDefault = true;
    /**
     * Final so that the same receiver instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
    /**
     * Set just before an asset is streamed to WallpaperManager and cleared on IOException or when
     * the receiver sees the change broadcast, so the success toast follows only wallpapers this
     * activity set by streaming.
     */
    private boolean wallpaperPending = false;
    private boolean captionsVisible = captionsDefault;
    /**
     * Assigned in onCreate before the adapter is attached, because getItem hands it to every
     * fragment it creates.
     */
    private StateHelper stateHelper = null;
    /**
     * Set to 2 in requestWallpaperSet before the rationale dialog can use it, so the request
     * matches the case handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    // ------------------------------------------------------------------
    // base activity methods
    // ------------------------------------------------------------------

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1610192152_7ee17a227e_activity_title);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean shouldShowAds() {
        return adHelper.shouldShowAds(this, "none");
    }

    @Override
    protected final boolean isContentActivity() {
        return true;
    }

    @Override
    public final int getThemeResId() {
        // Maps each of the two unpinned detail themes to its pinned counterpart, e.g.
        // UnpinnedNoImage becomes PinnedNoImage; any other theme is returned unchanged.
        final int theme = super.getThemeResId();
        int newTheme = theme;
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            newTheme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            newTheme = R.style.DetailOverrides_PinnedNoImage;
        }
        return newTheme;
    }

    // ------------------------------------------------------------------
    // activity methods
    // ------------------------------------------------------------------

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();

        // After recreation the saved flag wins, defaulting to true if the key is absent; a fresh
        // start uses captionsDefault.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }

        // Must run before setAdapter below, since the adapter's getItem passes stateHelper into
        // each new fragment.
        stateHelper = StateHelper.getInstance(this);

        // Wallpaper changes from any source arrive here, but the receiver reacts only while
        // wallpaperPending is set.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        //setup view
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this is 32 px,
        // and the cast drops any fraction.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // apply intent index
        if (applyIntentIndex) {
            final Intent startingIntent = getIntent();
            final Bundle extras = startingIntent.getExtras();
            // -1 stands for a missing extra or a missing extras bundle, in which case the pager
            // stays on its first page.
            int startIndex = -1;
            if (extras != null) {
                startIndex = extras.getInt("index_position", -1);
            }
            if (startIndex != -1) {
                // false jumps straight to the page without the scroll animation.
                pager.setCurrentItem(startIndex, false);
            }
        }

        // reloadAds repeats this same call after the base reload, so both fill contentAdLayout
        // with the CONTENT ad settings.
        AdManager.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdSettings.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        AdManager.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdSettings.CONTENT);
    }

    /**
     * Returns null when sharing is off, the index has no photo, or any step of the copy fails.
     * Otherwise the asset is copied into the app's files directory under a name made of the
     * current time in milliseconds plus the original extension, e.g. "a.png" becomes
     * "<millis>.png", so repeated shares never overwrite each other, and the file is exposed
     * through FileProvider with a read grant for the receiving app.
     */
    private Intent createShareIntent(final int pagerItem) {
        if (shareEnabled) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            final String picturePath = getPhotoPath(pagerItem);
            if (picturePath != "") {
                int length = 1024;
                byte[] buf = new byte[length];
                int read;

                // The extension keeps its dot, e.g. ".png" from "gallery_0/a.png".
                final String extension = picturePath.substring(picturePath.lastIndexOf("."));
                final String fileName = System.currentTimeMillis() + extension;

                final File file = new File(getFilesDir(), fileName);
                try (final InputStream inputStream = getAssets().open(picturePath);
                     final OutputStream outputStream = new FileOutputStream(file)) {
                    // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the
                    // loop.
                    while ((read = inputStream.read(buf, 0, length)) > 0) {
                        outputStream.write(buf, 0, read);
                    }

                    // FileProvider resolves the file against a provider registered under the
                    // authority packageName + ".provider"; the read grant flag lets the chosen app
                    // open the URI.
                    final Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null intent passes through as
     * null so callers can skip startActivity.
     */
    private Intent createShareChooser(final int pagerItem) {
        if (shareEnabled) {
            final Intent shareIntent = createShareIntent(pagerItem);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns "" for an index outside the file array or an empty entry; otherwise the asset path,
     * e.g. index 0 with entry "a.jpg" gives "Photogallery_1610192152_7ee17a227e/gallery_0/a.jpg".
     */
    private String getPhotoPath(final int index) {
        final String[] files = getResources().getStringArray(R.array.Photogallery_1610192152_7ee17a227e_photo_files);
        String path = "";
        if (index >= 0 && index < files.length && !"".equals(files[index])) {
            path = "Photogallery_1610192152_7ee17a227e" + File.separator + "gallery_0" + File.separator + files[index];
        }
        return path;
    }

    /**
     * The bounds check lets callers pass position + 1 past the last page harmlessly. The fragment
     * is fetched through the adapter's instantiateItem, which returns the existing fragment or
     * creates one and also refreshes fragmentRefs.
     */
    private void updateFragmentCaptions(final int position, final boolean show, final boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            final PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (f != null) {
                f.showCaption(show, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // While dragging, the page at position and the one to its right can both be on screen, so
        // both get the current flag without animation.
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position+1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        // not needed here
    }

    @Override
    public final void onPageSelected(final int position) {
        pager.activeView = null;
        updateFragmentCaptions(position, captionsVisible, false);
    }

    /**
     * Removes the captions item when captionsDefault is false and the wallpaper item when
     * wallpapers are disabled, then adds a share item that always shows in the action bar with a
     * share icon.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // add share menu item
        if (shareEnabled) {
            final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                requestWallpaperSet();
                return true;

            case R.id.captions:
                // The flag is flipped first so both the current page and the loop below apply the
                // new value.
                captionsVisible = !captionsVisible;
                final int currentItem = pager.getCurrentItem();

                // refresh current caption state
                updateFragmentCaptions(currentItem, captionsVisible, true);
                // refresh previous fragments caption states
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment f = null;
                    final WeakReference<Fragment> wr = pagerAdapter.fragmentRefs.get(i);
                    if (wr != null) {
                        f = wr.get();
                    }
                    if (i != currentItem && f != null) {
                        ((PhotoViewerFragment)f).showCaption(captionsVisible, false);
                    }
                }
                return true;

            case R.id.share:
                // A null chooser, from sharing off or a failed copy, starts nothing, but the event
                // is still reported as handled.
                final Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Three outcomes: with write permission granted the wallpaper is set at once; if Android wants
     * a rationale, a dialog explains and its OK button requests the permission; otherwise the
     * permission is requested directly. Both requests use code 2, whose result is handled in
     * onRequestPermissionsResult.
     */
    private void requestWallpaperSet() {
        final boolean permissionGranted = (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        permissionRequestCode = 2;
        if (!permissionGranted) {
            final boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (shouldShowRequestPermissionRationale) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // The same listener also receives the cancel button, so only the positive
                        // button leads to a request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1610192152_7ee17a227e_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * One listener serves both buttons, so it must check which button was pressed.
     */
    private void showPermissionRationale(final String rationale, final DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An interrupted request delivers empty result arrays, hence the length check;
                // only index 0 is checked because a single permission is requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        // Items are told apart by group id, 1 for wallpaper and 3 for share, both with item id 0;
        // onContextItemSelected switches on that group id.
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int pagerItem = pager.getCurrentItem();
        if (pagerItem != -1) {
            // Unknown groups fall through to the base class; the known ones report the event as
            // handled.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestWallpaperSet();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        final Intent shareIntent = createShareChooser(pagerItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The direct stream path is used only below Gingerbread when WallpaperCompat reports no set-as
     * support; everywhere else the intent path runs. On the direct path pending is raised before
     * setStream so the change broadcast produces the success toast, and on IOException it is
     * lowered again and a failure toast shown instead.
     */
    private void setWallpaper(final int pagerItem) {
        if (wallpaperEnabled) {
            final boolean useWallpaperCompat = (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAs());
            if (!useWallpaperCompat) {
                setWallpaperViaIntent(pagerItem);
            } else {
                final String picturePath = getPhotoPath(pagerItem);
                if (picturePath != "") {
                    InputStream inputStream = null;
                    try {
                        wallpaperPending = true;
                        inputStream = getResources().getAssets().open(picturePath);
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } finally {
                        try {
                            // Errors while closing are ignored because the wallpaper call has
                            // already succeeded or failed by then.
                            if (inputStream != null) inputStream.close();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the photo to the public Pictures folder, resolves a MediaStore content URI for the
     * copy and offers it through an ACTION_ATTACH_DATA chooser with read and write grants. If no
     * activity can take the chooser, the WallpaperCompat chooser is shown when available,
     * otherwise the asset is streamed to WallpaperManager as in setWallpaper.
     */
    private void setWallpaperViaIntent(final int pagerItem) {
        if (wallpaperEnabled) {
            final String picturePath = getPhotoPath(pagerItem);
            if (picturePath != "") {
                // wallpaperEnabled is always true at this point, so the copy is named as a
                // wallpaper.
                final Uri imageUri = saveImageToPictures(pagerItem, wallpaperEnabled);
                final Uri imageContentUri = getMediaUriForFile(this, new File(imageUri.getPath()));
                // A null content URI, e.g. when the copy failed and was deleted, ends the attempt
                // silently.
                if (imageContentUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageContentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e3) {
                        if (WallpaperCompat.hasWallpaperChooser()) {
                            WallpaperCompat.showWallpaperChooser(this);
                        } else {
                            InputStream inputStream = null;
                            try {
                                if (picturePath != "") {
                                    try {
                                        wallpaperPending = true;
                                        inputStream = getResources().getAssets().open(picturePath);
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } finally {
                                        try {
                                            if (inputStream != null) inputStream.close();
                                        } catch (IOException e) {
                                            // ignore
                                        }
                                    }
                                }
                            } catch (NullPointerException e2) {
                                inputStream = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path and returns
     * EXTERNAL_CONTENT_URI with its id appended, e.g. id 42 gives ".../images/media/42". With no
     * match, an existing file gets a new row holding only its path and the insert's URI is
     * returned; a missing file gives null. The cursor is closed on both branches.
     */
    private static Uri getMediaUriForFile(final Context context, final File file) {
        final String filePath = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }

        if (file.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private Uri saveImageToPictures(final int pagerItem, final boolean asWallpaper) {
        final String picturePath = getPhotoPath(pagerItem);
        Uri imageUri = null;
        if (picturePath != "") {
            // Parsing the relative asset path only serves to get its last segment, e.g. "a.png".
            Uri photoUri = Uri.parse(picturePath);
            if (photoUri != null) {
                final String photoName = photoUri.getLastPathSegment();
                String baseName = "image";
                String extension = ".jpg";
                if (asWallpaper) {
                    baseName = "wallpaper";
                    if (photoName != null && !"".equals(photoName)) {
                        extension = photoName.substring(photoName.lastIndexOf("."));
                    }
                } else {
                    if (photoName != null && !"".equals(photoName)) {
                        extension = photoName.substring(photoName.lastIndexOf("."));
                        baseName = photoName;
                    }
                }

                File appFolder;
                // From Froyo on the platform supplies the public Pictures directory; earlier
                // versions build the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    final String picturesFolder = Environment.DIRECTORY_PICTURES;
                    appFolder = new File(Environment.getExternalStoragePublicDirectory(picturesFolder), File.separator + "john cena wallpapers");
                } else {
                    final String picturesDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES;
                    final String applicationDir = "john cena wallpapers";
                    appFolder = new File(picturesDir + File.separator + applicationDir);
                }

                // Missing parent folders are created before a free file name is chosen in that
                // folder.
                if (!appFolder.exists()) {
                    appFolder.mkdirs();
                }

                String fileUri = appFolder.getAbsolutePath();
                if (fileUri != null) {
                    fileUri = uniqueFileUri(fileUri, baseName, extension);
                }
                if (fileUri != null) {
                    imageUri = Uri.parse(fileUri);
                }

                File file = null;
                if (imageUri != null) {
                    file = new File(imageUri.getPath());
                }

                if (file != null) {
                    // openFd throws for assets stored compressed in the package, which also lands
                    // in the IOException branch.
                    try {
                        final AssetFileDescriptor afd = getResources().getAssets().openFd(picturePath);
                        copyAssetToFile(afd, file);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so no media row and no set-as follow it.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return imageUri;
    }

    private static String uniqueFileUri(final String appFolderPath, final String baseName, final String extension) {
        String uniqueUri = "";
        int extraNumber = 0;
        String fileName = baseName + extension;
        File file = new File(appFolderPath, fileName);
        while (file.exists()) {
            ++extraNumber;
            fileName = baseName + extraNumber + extension;
            file = new File(appFolderPath, fileName);
        }
        uniqueUri = "file://" + appFolderPath + File.separator + fileName;
        return uniqueUri;
    }

    /**
     * Copies through buffered 8 KB reads until read returns -1; an IOException is logged and
     * rethrown so saveImageToPictures can delete the partial file and show the failure toast.
     */
    private static void copyAssetToFile(final AssetFileDescriptor afd, final File outputFile) throws IOException {
        OutputStream out = null;
        InputStream in = null;
        try {
            final byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stored under "CaptionState", the key both onCreate and onRestoreInstanceState read back.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle state) {
        // Reads the same key with the same default of true, before the base class restores view
        // state.
        if (state != null) {
            captionsVisible = state.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // ------------------------------------------------------------------
    // sub classes
    // ------------------------------------------------------------------

    final class WallpaperResultReceiver extends BroadcastReceiver {
        /**
         * Toasts only while a stream-based wallpaper set is pending, then clears the flag so each
         * such set produces a single toast.
         */
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds each page from three parallel string arrays indexed by position, with the page count
     * taken from the file array alone. fragmentRefs keeps a weak reference per instantiated
     * position, so the captions toggle can reach live fragments without keeping destroyed ones in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(final int pos) {
            Fragment fragment = null;
            final Resources resources = getResources();
            if (resources != null) {
                final String[] files = resources.getStringArray(R.array.Photogallery_1610192152_7ee17a227e_photo_files);
                final String[] titles = resources.getStringArray(R.array.Photogallery_1610192152_7ee17a227e_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Photogallery_1610192152_7ee17a227e_photo_captions);

                // The titles and captions arrays need at least as many entries as the file array,
                // since all three are indexed by the same position.
                if (files != null && titles != null && captions != null) {
                    // Each fragment gets the caption flag as it is at creation time; later changes
                    // reach it through showCaption.
                    fragment = PhotoViewerFragment.newInstance("Photogallery_1610192152_7ee17a227e" + File.separator + "gallery_0" + File.separator + files[pos], titles[pos],
                            captions[pos], captionsVisible, stateHelper);
                }
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1610192152_7ee17a227e_photo_files).length;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays after destroyItem; its cleared reference then yields null and is
            // skipped by the captions loop.
            final WeakReference<Fragment> wr = fragmentRefs.get(position);
            if (wr != null) {
                wr.clear();
            }
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            final Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                // Whether the fragment is new or returned from an earlier instantiation, any older
                // reference at this position is cleared and replaced.
                WeakReference<Fragment> wr = fragmentRefs.get(position);
                if (wr != null) {
                    wr.clear();
                }
                wr = new WeakReference<Fragment>(fragment);
                fragmentRefs.put(position, wr);
            }
            return obj;
        }
    }
}
