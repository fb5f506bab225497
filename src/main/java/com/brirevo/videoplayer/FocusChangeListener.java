/*
 * Shows the soft keyboard each time the watched view gains focus; losing focus does nothing.
 */
package com.brirevo.videoplayer;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final VideoPlayerFragment owner;
    FocusChangeListener(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.showKeyboard();
        }
    }
}
