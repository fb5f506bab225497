package com.brirevo.videoplayer;

class AdRequestRunnable implements Runnable {
    final VideoPlayerFragment owner;

    AdRequestRunnable(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        // Asks for an ad during playback when run.
        owner.requestPlaybackAd();
    }
}
