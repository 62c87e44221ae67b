/*
 * Built through newInstance, which puts the page's data into the arguments bundle. onCreateView
 * reads that data back, loads the photo through ImageLoader with an ImageLoadTask, and applies the
 * caption choice. setCaptionsVisible writes the choice back into those arguments, so it outlives
 * both the view and the fragment instance.
 */
package com.mivorio.dev678369.app870489;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * One page of the detail screen: a photo fitted inside the page, with its title and caption.
 */
public class PhotoViewerFragment
        extends Fragment {

    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    /**
     * Given by newInstance; a page that the system rebuilds takes the app's loader.
     */
    private ImageLoader imageLoader;
    /**
     * Held only while the view exists; once it is cleared in onDestroyView, setCaptionsVisible
     * just records the choice.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);

        AspectRatioImageView photo = (AspectRatioImageView) page.findViewById(R.id.photo);
        String assetPath = args.getString(ARG_ASSET_PATH);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getContext());
        }
        // The tag must be set before load, because ImageLoadTask applies its result only when the
        // tag equals this path.
        photo.setTag(assetPath);
        // On a miss the task's onPreExecute blanks the photo and load returns null; the photo
        // arrives later through onPostExecute.
        BitmapDrawable drawable = imageLoader.load(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // A long press opens the activity's context menu.
        registerForContextMenu(photo);

        ((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) page.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = page.findViewById(R.id.caption_panel);
        // No animation here, so the page appears already in its saved state.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true. The choice is kept
     * in the arguments, so a rebuilt page keeps it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Written before the null check, so a page without a view still takes the choice when its
        // view is next built; it relies on the arguments that newInstance set.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the panel's space, so the page layout doesn't shift
        // when captions are toggled.
        captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (animate) {
            captionPanel.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
    }
}
