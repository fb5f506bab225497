/*
 * Progress loop: while playing, it updates the fragment's position and progress bar, and it
 * reposts progressRunnable every 50 ms as long as progressTracking stays true.
 */
package com.brirevo.videoplayer;

class ProgressTickRunnable implements Runnable {
    final VideoPlayerFragment owner;

    ProgressTickRunnable(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        float duration = owner.videoView.getDuration();

        // With a duration of zero or less nothing updates, but the loop still reposts.
        if (duration > 0) {
            float position = owner.videoView.getCurrentPosition() / duration;

            if (owner.videoView.isPlaying()) {
                owner.maybeShowAd();
                owner.position = owner.videoView.getCurrentPosition();
                int pos = owner.getProgressPercent();
                owner.setPlaybackProgress(pos);

                // Reaching the stored duration, such as 60000 of 60000 ms, clears progressTracking
                // and ends the loop.
                if (owner.duration > 0 && owner.position >= owner.duration) {
                    owner.progressTracking = false;
                }
            }
        }

        if (owner.progressTracking) {
            owner.handler.postDelayed(owner.progressRunnable, 50);
        }
    }
}
