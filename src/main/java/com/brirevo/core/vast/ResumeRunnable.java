/*
 * Sends the resume trackers when posted by trackResume, which posts it only after an impression.
 */
package com.brirevo.core.vast;

class ResumeRunnable implements Runnable {

    final VastVideoView videoView;

    ResumeRunnable(VastVideoView videoView) {
        this.videoView = videoView;
    }

    public void run() {
        videoView.sendTrackers(videoView.resumeTrackers, "resume");
    }
}
