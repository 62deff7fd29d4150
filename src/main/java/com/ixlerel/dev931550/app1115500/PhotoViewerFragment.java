/*
 * newInstance puts the asset path, title, caption and caption visibility in the arguments Bundle
 * and hands over the shared StateHelper directly. onCreateView reads those values back, decodes
 * the photo at screen size through StateHelper and fills the text views. After that, showCaption
 * can change the caption only while the view exists.
 */
package com.ixlerel.dev931550.app1115500;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

/**
 * One page of the viewer: a photo decoded from its asset to fit the screen, with its title and
 * caption. A long-press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * These keys must match between newInstance and onCreateView.
     */
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_SHOW_CAPTION = "showCaption";
    private static final long CAPTION_FADE_MILLIS = 300;

    /**
     * Only newInstance sets this, and it is not stored in the Bundle, so onCreateView falls back
     * to the app-wide instance.
     */
    private StateHelper stateHelper;
    /**
     * Null whenever no view exists, and showCaption then does nothing.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(final String assetPath, final String title, final String caption,
            final boolean showCaption, final StateHelper stateHelper) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_SHOW_CAPTION, showCaption);
        fragment.setArguments(args);
        fragment.stateHelper = stateHelper;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // False, because the fragment machinery adds the returned view to the container itself.
        final View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        final Bundle args = getArguments();
        if (stateHelper == null) {
            // A page that the system recreated comes without one.
            stateHelper = StateHelper.getInstance(getActivity());
        }
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        try {
            // The decode target is the whole display, so a 4000×3000 photo on a 1080×1920 display
            // stays at full size: halving it would make the height 1500, below 1920.
            photo.setImageBitmap(stateHelper.decodeAsset(args.getString(ARG_ASSET_PATH), metrics.widthPixels, metrics.heightPixels));
        } catch (IOException e) {
            // an asset that cannot be read leaves the page without a photo
        }
        registerForContextMenu(photo);
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) page.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // False, so the first display shows the caption state at once, without a fade.
        showCaption(args.getBoolean(ARG_SHOW_CAPTION), false);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the old view be freed while the fragment lives on, and it
        // keeps showCaption away from a destroyed view.
        captionView = null;
    }

    /**
     * Shows or hides the caption, with a short fade when animate is true.
     */
    public void showCaption(final boolean show, final boolean animate) {
        if (captionView != null) {
            // Visibility changes before the fade starts, so the final state holds once the
            // animation ends.
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (animate) {
                final AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(CAPTION_FADE_MILLIS);
                captionView.startAnimation(fade);
            }
        }
    }
}
