/*
 * Rebuilds the audio gallery's action-bar-height spacer when run from the queue the fragment posts
 * it to after a configuration change.
 */
package com.brirevo.videoplayer;

class AudioGalleryPaddingRunnable implements Runnable {

    final AudioGalleryFragment fragment;

    AudioGalleryPaddingRunnable(AudioGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.addMarginFiller();
    }

}
