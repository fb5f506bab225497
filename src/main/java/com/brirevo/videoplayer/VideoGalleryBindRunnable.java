/*
 * Runs on the UI thread after the video fragment's bindAdapter posts it. It builds a
 * ThumbnailAdapter from the fragment's current names, thumbnail map and ids, and makes the
 * fragment the grid's tap handler.
 */
package com.brirevo.videoplayer;

import android.widget.ListAdapter;

class VideoGalleryBindRunnable implements Runnable {

    final VideoGalleryFragment fragment;

    VideoGalleryBindRunnable(VideoGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only loadMediaItems sets thumbnails, so this waits for a completed load and skips a
        // detached fragment.
        if (fragment.getActivity() != null && fragment.names != null && fragment.thumbnails != null) {
            ListAdapter adapter = new ThumbnailAdapter(fragment.getActivity(), fragment.names, fragment.thumbnails, fragment.ids);
            fragment.grid.setAdapter(adapter);
            fragment.grid.setOnItemClickListener(fragment);
        }
    }
}
