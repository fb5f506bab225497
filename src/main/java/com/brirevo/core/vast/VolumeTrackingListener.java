/*
 * Forwards mute changes from the volume observer to the view's mute and unmute trackers.
 */
package com.brirevo.core.vast;

class VolumeTrackingListener implements VolumeListener {

    final VastVideoView videoView;

    VolumeTrackingListener(VastVideoView videoView) {
        this.videoView = videoView;
    }

    public void onUnmuted() {
        videoView.trackUnmute();
    }

    public void onMuted() {
        videoView.trackMute();
    }
}
