/*
 * Reacts to MediaPlayer info events: buffering start shows loading, buffering end hides it and
 * reveals the video, and render start also sets launchMode from the video size. It reaches the
 * fragment through the PreparedListener that installed it.
 */
package com.brirevo.videoplayer;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;

class InfoListener implements MediaPlayer.OnInfoListener {
    final PreparedListener owner;

    InfoListener(PreparedListener listener) {
        this.owner = listener;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Only the three handled codes return true; any other code returns false and counts as
        // unhandled.
        boolean consumed = true;

        // Every info event pauses playback while inBackground is set, before the switch runs.
        if (owner.owner.inBackground) {
            owner.owner.pause();
        }

        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                owner.owner.postShowLoading();
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                owner.owner.postHideLoading();
                owner.owner.videoHidden = false;
                // A transparent background lets the rendered picture show through.
                owner.owner.videoView.setBackgroundColor(Color.TRANSPARENT);
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                owner.owner.videoHidden = false;
                owner.owner.videoView.setBackgroundColor(Color.TRANSPARENT);

                // Same rule as in PreparedListener: only a 0 by 0 size gives mode 2 with the
                // full-screen button hidden; any other size, for example 1280 by 720 or even 0 by
                // 720, gives mode 1.
                if (owner.owner.mediaPlayer.getVideoWidth() == 0 && owner.owner.mediaPlayer.getVideoHeight() == 0) {
                    owner.owner.launchMode = 2;
                    owner.owner.fullScreenButton.setVisibility(View.INVISIBLE);
                } else {
                    owner.owner.launchMode = 1;
                    owner.owner.fullScreenButton.setVisibility(View.VISIBLE);
                }

                // Runs after launchMode is set so it sees the new mode.
                owner.owner.updateVideoVisibility();
                break;

            default:
                consumed = false;
                break;
        }

        return consumed;
    }
}
