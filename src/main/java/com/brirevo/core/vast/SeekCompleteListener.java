/*
 * When a seek started by play finishes, removes the loading indicator and the black background and
 * ends the buffering timeout check.
 */
package com.brirevo.core.vast;

import android.graphics.Color;
import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final VideoPreparedListener preparedListener;

    SeekCompleteListener (VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void onSeekComplete(MediaPlayer media) {
        // Requires the view's callback to be non-null.
        preparedListener.videoView.callback.hideLoading();
        preparedListener.videoView.setBackgroundColor(Color.TRANSPARENT);
        preparedListener.videoView.stopBufferingCheck();
    }
}
