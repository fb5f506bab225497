/*
 * On preparation, stores the player and attaches the seek and info listeners. On the first
 * preparation it also sends impression, creative view, start and, if muted, mute, then starts
 * progress polling.
 */
package com.brirevo.core.vast;

import android.media.MediaPlayer;

class VideoPreparedListener
        implements MediaPlayer.OnPreparedListener {

    final VastVideoView videoView;

    VideoPreparedListener(VastVideoView videoView) {
        this.videoView = videoView;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {

        videoView.mediaPlayer = mediaPlayer;
        videoView.mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
        videoView.mediaPlayer.setOnInfoListener(new VideoInfoListener(this));

        videoView.callback.hideLoading();

        // resumePosition starts at 1; a larger value means a resume after onPause, so events are
        // not repeated and play restarts polling instead.
        if ( videoView.resumePosition > 1 )
            return;

        // Impression goes first, because the other events need impressionSent.
        videoView.trackImpression();
        videoView.trackCreativeView();
        videoView.trackStart();

        if (videoView.volumeObserver != null && videoView.volumeObserver.isMuted()) {
            videoView.trackMute();
        }

        videoView.startProgressTracking();
    }
}
