/*
 * At the end of playback, stores the finished player on the fragment, marks it paused and needing
 * a seek, shows controls, pauses and sets progress to 100.
 */
package com.brirevo.videoplayer;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerFragment owner;

    CompletionListener(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer currentMediaPlayer) {
        owner.mediaPlayer = currentMediaPlayer;
        owner.paused = true;
        owner.needsSeek = true;
        owner.showControls();
        owner.pause();
        owner.setPlaybackProgress(100);
    }
}
