package com.brirevo.videoplayer;

import android.widget.TextView;

/**
 * Sets the path line from a background load; posted so the text is set on the view's thread.
 */
class PathTextRunnable implements Runnable {
    final TextView view;
    final String text;

    PathTextRunnable(TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.setText(text);
    }
}
