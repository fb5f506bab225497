/*
 * Clears errorShown on dismiss and closes the player fragment when mediaPath is null and
 * launchMode is not 3.
 */
package com.brirevo.videoplayer;

import com.brirevo.dialog.DismissListener;

class PlaybackErrorDismissListener implements DismissListener {
    final VideoPlayerFragment owner;

    PlaybackErrorDismissListener(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onDismiss() {
        owner.errorShown = false;

        if (owner.launchMode != 3 && owner.mediaPath == null) {
            owner.closeFragment();
        }
    }
}
