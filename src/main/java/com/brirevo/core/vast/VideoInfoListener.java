/*
 * Maps player info events to the UI. Buffering start shows loading, buffering end hides it and
 * reveals the video surface, and the first rendered frame clears the black background.
 */
package com.brirevo.core.vast;

import android.graphics.Color;
import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {

    final VideoPreparedListener preparedListener;

    VideoInfoListener (VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public boolean onInfo(MediaPlayer media, int what, int extra) {

        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Requires the view's callback to be non-null.
                preparedListener.videoView.callback.showLoading();
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                preparedListener.videoView.callback.hideLoading();
                preparedListener.videoView.setBackgroundColor(Color.TRANSPARENT);
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                preparedListener.videoView.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        // Returning false reports the event as not handled here.
        return false;
    }
}
