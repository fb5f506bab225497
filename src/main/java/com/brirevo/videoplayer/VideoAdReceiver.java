/*
 * Drives in-player ads from the AD_HANDLER_EVENT extra. End events clear the ad container and
 * restore playback; a ready video ad locks the screen, pauses and hides the video before showing
 * the ad in vastContainer; a ready overlay ad is shown without pausing. Both ready paths act only
 * once the source has loaded and when launchMode is not 3.
 */
package com.brirevo.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.brirevo.core.ShowAdManager;

class VideoAdReceiver extends BroadcastReceiver {

    final VideoPlayerFragment owner;

    VideoAdReceiver(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id comes from getAppId, unlike AdEventReceiver, which uses getAdId.
        String adId = owner.getAppId();
        String event = intent.getStringExtra("AD_HANDLER_EVENT");
        if (event != null) {
            // These three end events act whether or not the source has loaded.
            if (event.equals("ACTION_AD_DISMISSED") || event.equals("ACTION_AD_NOT_READY") || event.equals("ACTION_NO_CONNECTION")) {
                owner.vastContainer.removeAllViews();
                owner.restorePlayback();
            }

            if (event.equals("ACTION_VIDEO_AD_READY")) {
                if (owner.launchMode != 3) {
                    if (owner.sourceLoaded) {
                        // Clicks and controls are locked, adRequested cleared and the touch area
                        // removed before the ad is shown.
                        owner.clicksLocked = true;
                        owner.controlsEnabled = false;
                        owner.adRequested = false;
                        owner.touchableArea.setVisibility(View.GONE);
                        owner.lockScreen();
                        owner.vastContainer.removeAllViews();
                        ShowAdManager.showAd(owner.getActivity(), adId, owner.vastContainer);
                        owner.postHideLoading();
                        // Removing then posting leaves a single autoHideRunnable queued, run at
                        // once rather than after a delay.
                        owner.handler.removeCallbacks(owner.autoHideRunnable);
                        owner.handler.post(owner.autoHideRunnable);
                        owner.pause();
                        owner.hideVideoAndLogo();
                    }
                }
            }

            if (event.equals("ACTION_OVERLAY_AD_READY")) {
                if (owner.sourceLoaded) {
                    if (owner.launchMode != 3) {
                        owner.vastContainer.removeAllViews();
                        owner.adRequested = false;
                        owner.postHideLoading();
                        ShowAdManager.showAd(owner.getActivity(), adId, owner.vastContainer);
                    }
                }
            }
        }
    }
}
