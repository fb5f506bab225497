/*
 * Runnable that calls hideControls on the player fragment, so hiding can be posted or delayed.
 */
package com.brirevo.videoplayer;

class HideControlsRunnable implements Runnable {
    final VideoPlayerFragment owner;

    HideControlsRunnable(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.hideControls();
    }
}
