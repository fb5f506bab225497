/*
 * Holds a fixed string and writes it into the fragment's progress text view when run.
 */
package com.brirevo.videoplayer;

class ProgressTextRunnable implements Runnable {
    final VideoPlayerFragment owner;

    final String text;

    ProgressTextRunnable(VideoPlayerFragment fragment, String text) {
        this.owner = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        owner.progressText.setText(text);
    }
}
