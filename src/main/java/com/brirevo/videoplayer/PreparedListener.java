/*
 * Once the player is prepared, stores it on the fragment, installs seek and info listeners that
 * reach the fragment through this object, sets launchMode from the video size and records the
 * duration. A pending mediaUrl is then promoted to mediaPath and shared, and the source is marked
 * loaded.
 */
package com.brirevo.videoplayer;

import android.media.MediaPlayer;
import android.view.View;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayerFragment owner;

    PreparedListener(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.mediaPlayer = mp;
        owner.mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
        owner.mediaPlayer.setOnInfoListener(new InfoListener(this));

        // A stream without video size has no picture to show
        if (owner.mediaPlayer.getVideoWidth() == 0 && owner.mediaPlayer.getVideoHeight() == 0) {
            owner.launchMode = 2;
            owner.fullScreenButton.setVisibility(View.INVISIBLE);
        } else {
            owner.launchMode = 1;
            owner.fullScreenButton.setVisibility(View.VISIBLE);
        }

        owner.updateVideoVisibility();
        owner.duration = owner.videoView.getDuration();
        owner.touchableArea.setVisibility(View.VISIBLE);

        // mediaUrl becomes mediaPath before shareLink runs, and the URL input is cleared after.
        if (owner.mediaUrl != null) {
            owner.mediaPath = owner.mediaUrl;
            owner.shareLink();
            owner.clearUrlInput();
        }

        // Only a not-yet-loaded source posts the PeriodicUpdateRunnable that sets controls and
        // hides the URL panel; sourceLoaded is set true below, so a second prepare on the same
        // load skips it.
        if (!owner.sourceLoaded) {
            Runnable periodicUpdateRunnable = new PeriodicUpdateRunnable(this);
            owner.handler.removeCallbacks(periodicUpdateRunnable);
            owner.handler.post(periodicUpdateRunnable);
        }

        owner.postHideLoading();
        owner.sourceLoaded = true;

        // Pausing last stops a prepare that completes while in the background from leaving
        // playback running.
        if (owner.inBackground) {
            owner.pause();
        }
    }
}
