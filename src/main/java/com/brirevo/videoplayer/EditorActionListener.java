/*
 * Accepts the typed URL when the keyboard's Done action fires; other actions do nothing here.
 */
package com.brirevo.videoplayer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final VideoPlayerFragment owner;

    EditorActionListener(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.acceptUrl();
        }

        // Returning false leaves the action unconsumed, so the default handling for it still runs.
        return false;
    }
}
