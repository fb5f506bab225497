/*
 * Holds a fixed string and writes it into the fragment's duration text view when the task runs.
 */
package com.brirevo.videoplayer;

class DurationTextRunnable implements Runnable {
    final VideoPlayerFragment owner;
    final String text;

    DurationTextRunnable(VideoPlayerFragment fragment, String str) {
        this.owner = fragment;
        this.text = str;
    }

    @Override
    public void run() {
        owner.durationText.setText(text);
    }
}
