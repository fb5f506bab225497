/*
 * Runnable that shows the fragment's volume popup, so showing can be posted or delayed.
 */
package com.brirevo.videoplayer;

class ShowVolumePopupRunnable implements Runnable {
    final VideoPlayerFragment owner;

    ShowVolumePopupRunnable(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.showVolumePopup();
    }
}
