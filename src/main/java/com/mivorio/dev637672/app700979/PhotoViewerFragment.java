/*
 * Builds one viewer page from its arguments bundle: newInstance stores the path, title, caption
 * and caption state, and onCreateView reads them back to load the asset with Glide and fill in the
 * texts. The caption state is written back into that same bundle, so a view rebuilt after being
 * destroyed, or a fragment the platform restores, starts with the latest state. captionView exists
 * only between onCreateView and onDestroyView.
 */
package com.mivorio.dev637672.app700979;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo, its title and its caption. A long press on the photo
 * opens the viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, PreferenceStore preferenceStore) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        Glide.with(this).load("file:///android_asset/" + args.getString(ARG_PATH)).into(photo);
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // No animation at creation, so a page scrolled into view shows its caption state at once.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the destroyed view be collected, and after this
        // setCaptionVisible only records the state.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animated; a page whose view is made later takes
     * the same state.
     */
    public void setCaptionVisible(boolean visible, boolean animated) {
        // The argument is updated first, even when there is no view, so the state survives until
        // the next view is made.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionView != null) {
            if (animated) {
                captionView.startAnimation(AnimationUtils.loadAnimation(captionView.getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
