/*
 * On a media error, stops progress polling, hides loading and always ends in reportError.
 */
package com.brirevo.core.vast;

import android.content.Context;
import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final VastVideoView videoView;
    final Context context;

    VideoErrorListener(VastVideoView videoView, Context context) {
        this.videoView = videoView;
        this.context = context;
    }

    public boolean onError(MediaPlayer media, int what, int extra) {
        try {
            videoView.mediaPlayer = media;
            videoView.stopProgressTracking();
            videoView.callback.hideLoading();
        }
        finally{
            // Inside finally, so the error is reported even if the callback is null and
            // hideLoading throws.
            videoView.reportError(context);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
