/*
 * After a seek finishes, pauses if the fragment is in the background, hides loading and reveals
 * the video, holding the fragment's lock for the whole update.
 */
package com.brirevo.videoplayer;

import android.graphics.Color;
import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final PreparedListener owner;

    SeekCompleteListener(PreparedListener listener) {
        this.owner = listener;
    }

    @Override
    public void onSeekComplete(MediaPlayer currentMediaPlayer) {
        synchronized (owner.owner) {
            if (owner.owner.inBackground) {
                owner.owner.pause();
            }

            owner.owner.postHideLoading();
            owner.owner.videoHidden = false;
            owner.owner.videoView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
