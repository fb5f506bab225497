package com.brirevo.videoplayer;

class FinishRunnable implements Runnable {
    final VideoPlayerFragment owner;

    FinishRunnable(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        // Sends the share request when run.
        owner.sendShareRequest();
    }
}
