/*
 * Dismiss callback that only clears the fragment's errorShown flag, with the same body as
 * InvalidUrlDismissListener.
 */
package com.brirevo.videoplayer;

import com.brirevo.dialog.DismissListener;

class EmptyUrlDismissListener implements DismissListener {
    final VideoPlayerFragment owner;

    EmptyUrlDismissListener(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onDismiss() {
        owner.errorShown = false;
    }
}
