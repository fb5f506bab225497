/*
 * At the end of playback, detaches touches, stops both polls and shows the close button if its
 * delay has passed. It then sends complete once and tells the callback.
 */
package com.brirevo.core.vast;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final VastVideoView videoView;

    VideoCompletionListener(VastVideoView videoView) {
        this.videoView = videoView;
    }

    public void onCompletion(MediaPlayer media) {
        videoView.setOnTouchListener(null);
        videoView.stopBufferingCheck();
        videoView.mediaPlayer = media;
        videoView.stopProgressTracking();
        if (videoView.closeReady()) {
            videoView.showCloseButton();
        }
        videoView.trackComplete();
        // Setting playPending keeps onResume from restarting the finished video.
        videoView.playPending = true;
        if ( videoView.callback != null )
            videoView.callback.complete(false);
    }
}
