/*
 * Keeps the player controls up while an action provider's sub-UI is open and restarts auto-hide
 * when it closes.
 */
package com.brirevo.videoplayer;

import android.util.Log;

class SubUiVisibilityListener implements android.support.v4.view.ActionProvider.SubUiVisibilityListener {
    final VideoPlayerFragment owner;
    /**
     * Last reported state; a call with the same value is ignored, and since it starts false, a
     * first false call does nothing.
     */
    boolean visible;
    SubUiVisibilityListener(VideoPlayerFragment fragment) {
        this.owner = fragment;
        this.visible = false;
    }

    @Override
    public void onSubUiVisibilityChanged(boolean visible) {
        if (this.visible != visible) {
            Log.d(VideoPlayerFragment.TAG, "onSubUiVisibilityChanged = " + visible);

            if (visible) {
                owner.showControls();
                // Removing autoHideRunnable stops an already queued hide from closing the controls
                // while the sub-UI is open.
                owner.handler.removeCallbacks(owner.autoHideRunnable);
            } else {
                owner.scheduleAutoHide();
            }

            this.visible = visible;
        }
    }
}
