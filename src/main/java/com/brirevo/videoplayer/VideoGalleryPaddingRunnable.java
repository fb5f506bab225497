/*
 * Rebuilds the video gallery's action-bar-height spacer when run from the queue the fragment posts
 * it to after a configuration change.
 */
package com.brirevo.videoplayer;

class VideoGalleryPaddingRunnable implements Runnable {

    final VideoGalleryFragment fragment;

    VideoGalleryPaddingRunnable(VideoGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.addMarginFiller();
    }

}
