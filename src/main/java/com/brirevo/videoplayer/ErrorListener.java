/*
 * On a playback error, returns the player and fragment to an unloaded, paused state, restores the
 * last known mediaPath into the URL field if there is one, and shows the playback error.
 */
package com.brirevo.videoplayer;

import android.media.MediaPlayer;
import android.view.View;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayerFragment owner;

    ErrorListener(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onError(MediaPlayer currentMediaPlayer, int what, int extra) {
        owner.postHideLoading();
        owner.videoHidden = false;
        owner.sourceLoaded = false;
        owner.paused = true;

        // Controls appear unless launchMode is 3; in that mode the URL panel is shown below
        // instead, if not already visible.
        if (owner.launchMode != 3) {
            owner.showControls();
        }

        owner.pause();
        owner.mediaPlayer = currentMediaPlayer;

        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.reset();
        }

        if (owner.launchMode == 3 && owner.topLayout.getVisibility() != View.VISIBLE) {
            owner.showUrlPanel();
        }

        owner.mediaUrl = null;

        // With no mediaPath, mediaUrl stays null and the share item is hidden.
        if (owner.mediaPath != null) {
            owner.mediaUrl = owner.mediaPath;
            owner.setUrlText(owner.mediaUrl);
        } else {
            owner.setShareItemVisible(false);
        }

        owner.showPlaybackError();
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        return true;
    }
}
