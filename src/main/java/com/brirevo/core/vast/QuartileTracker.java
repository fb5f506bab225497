/*
 * Progress poll that reposts itself every 50 ms while progressRunning is set. It fires quartile
 * events from the played fraction and drives either the skip or the close countdown.
 */
package com.brirevo.core.vast;

class QuartileTracker implements Runnable {

    final VastVideoView videoView;

    QuartileTracker(VastVideoView videoView) {
        this.videoView = videoView;
    }

    public void run() {
        float duration = videoView.getDuration();
        // Until the player knows the duration it reports 0, so nothing fires yet, but the poll
        // still reposts below.
        if (duration > 0.0F) {
            float progress = (float) videoView.getCurrentPosition() / duration;
            // Each track method sends only once; for example, 8000 of 30000 ms is 0.267, which
            // fires just the first quartile.
            if (progress > 0.25F) {
                videoView.trackFirstQuartile();
            }
            if (progress > 0.5F) {
                videoView.trackMidpoint();
            }
            if (progress > 0.75F) {
                videoView.trackThirdQuartile();
            }
            if (videoView.nearEnd()) {
                // In the last 200 ms touches are detached, so a late press no longer opens the
                // click-through.
                videoView.setOnTouchListener(null);
            }
            // A positive skip offset selects the skip countdown; otherwise the close countdown
            // runs.
            if ( videoView.skipOffsetMillis > 0 ) {
                if (videoView.canSkip()) {
                    videoView.updateSkipCountdown();
                }
                if ( videoView.skipReady() )
                    videoView.showSkipButton();
            } else {
                if (videoView.canShowClose()) {
                    videoView.updateCloseCountdown();
                }
                if (videoView.closeReady()) {
                    videoView.showCloseButton();
                }
            }
        }
        if (videoView.progressRunning) {
            videoView.handler.postDelayed(videoView.progressRunnable, 50);
        }
    }
}
