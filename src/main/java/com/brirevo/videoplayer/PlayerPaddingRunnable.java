/*
 * Runnable that calls addMarginFiller on the player fragment when run.
 */
package com.brirevo.videoplayer;

class PlayerPaddingRunnable implements Runnable {
    final VideoPlayerFragment owner;

    PlayerPaddingRunnable(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.addMarginFiller();
    }
}
