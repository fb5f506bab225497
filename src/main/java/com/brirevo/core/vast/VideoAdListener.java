/*
 * Drives the VastView's skip button, close button, loading indicator and release from the video's
 * playback callbacks. Countdown callbacks only change the button label, while showSkipButton and
 * showCloseButton attach VideoSkipClickListener or VideoCloseClickListener. Completion picks the
 * on-load or mid-roll close-after-show setting by fromAdCache and releases when it is true.
 */
package com.brirevo.core.vast;

import android.view.View;

import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.json.entity.enums.AppSettingBoolean;

/**
 * Playback callbacks for the video of a VastView built from a parser. One skip button serves both
 * skipping and closing; each "available" callback swaps in the matching click handler.
 */
class VideoAdListener implements VastPlaybackCallback {

    final VastView view;

    VideoAdListener(VastView view) {
        this.view = view;
    }


    @Override
    public void showSkipButton() {
        // The button is only made visible when it is hidden, so repeated calls don't run
        // view.showSkipButton again.
        if (view.skipButton != null && view.skipButton.getVisibility() != View.VISIBLE) {
            view.showSkipButton();
        }
        // The skip and close states use the same label; only the click handler differs.
        view.skipButton.setText("Skip Now");
        view.skipButton.setOnClickListener(new VideoSkipClickListener(this));
    }

    @Override
    public void updateSkipCountdown(int remains) {
        if (view.skipButton != null && view.skipButton.getVisibility() != View.VISIBLE) {
            view.showSkipButton();
        }
        // For example, remains 3 shows "Skip Ad in: 3".
        view.skipButton.setText("Skip Ad in: " + remains);
    }

    @Override
    public void finish(boolean shouldFinish) {
        Runnable doErrorProcessing = new VideoErrorRunnable(this, shouldFinish);
        // Reports the error, queues the log line and shows the close button, then releases only
        // when shouldFinish is true.
        view.reportError();
        view.post(doErrorProcessing);
        view.showCloseButton();

        if (shouldFinish) {
            view.release();
        }
    }

    @Override
    public void showCloseButton() {
        if (view.skipButton != null && view.skipButton.getVisibility() != View.VISIBLE) {
            view.showSkipButton();
        }
        view.skipButton.setText("Skip Now");
        view.skipButton.setOnClickListener(new VideoCloseClickListener(this));
    }

    @Override
    public void updateCloseCountdown(int remains) {
        if (view.skipButton != null && view.skipButton.getVisibility() != View.VISIBLE) {
            view.showSkipButton();
        }
        view.skipButton.setText("Skip Ad in: " + remains);
    }

    @Override
    public void complete(boolean shouldFinish) {
        // The close button is shown before the setting is read, so it stays available when the
        // view is not released.
        view.showCloseButton();
        boolean shouldCloseAfterShow = false;

        // Cached ads use the on-load setting and all others use the mid-roll setting.
        if (view.fromAdCache) {
            shouldCloseAfterShow = AppSettingsCache.getSettings(view.getContext()).getBooleanSetting(AppSettingBoolean.VAST_CLOSE_AFTER_SHOW_ONLOAD);
        } else {
            shouldCloseAfterShow = AppSettingsCache.getSettings(view.getContext()).getBooleanSetting(AppSettingBoolean.VAST_CLOSE_AFTER_SHOW_MIDROLL);
        }
        if (shouldCloseAfterShow) {
            view.release();
        }
    }

    /**
     * Clicks on the video need no handling here.
     */
    @Override
    public void onClick() {
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }
}
