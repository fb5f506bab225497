/*
 * Polls the shared video view every 50 ms while its buffering flag is set, timing from its first
 * tick and reporting an error once the configured timeout has passed.
 */
package com.brirevo.core.vast;

class BufferingTimeoutRunnable implements Runnable {

    final VastVideoView videoView;

    BufferingTimeoutRunnable (VastVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        if (videoView.bufferingRunning) {
            if ( videoView.bufferingStartTime == 0 )
                videoView.bufferingStartTime = System.currentTimeMillis();
            videoView.bufferingNowTime = System.currentTimeMillis();
            // With a 10000 ms timeout, the first tick more than 10000 ms after the start time
            // reports the error; stopBufferingCheck then clears the flag and start time, so the
            // repost below exits on its next run.
            if ( ( videoView.bufferingNowTime - videoView.bufferingStartTime ) > videoView.bufferingTimeout ) {
                videoView.reportError(videoView.getContext());
                videoView.stopBufferingCheck();
            }
            videoView.handler.postDelayed(videoView.bufferingRunnable, 50);
        }
    }
}
