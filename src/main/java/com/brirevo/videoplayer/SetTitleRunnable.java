package com.brirevo.videoplayer;

class SetTitleRunnable implements Runnable {
    final VideoPlayerFragment owner;

    final String text;

    SetTitleRunnable(VideoPlayerFragment fragment, String text) {
        this.owner = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        // Writes the given text into progressText; must run on the UI thread.
        owner.progressText.setText(text);
    }
}
