/*
 * Handles touches on the video. A press while the ad is visible and the start event has gone out
 * fires the click trackers, notifies the callback and opens the click-through URL in
 * BrirevoBrowser.
 */
package com.brirevo.core.vast;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.brirevo.core.logging.FileLogger;

class ClickThroughListener implements View.OnTouchListener {

    final VastVideoView videoView;
    final Context context;

    ClickThroughListener(VastVideoView videoView, Context context) {
        this.videoView = videoView;
        this.context = context;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // The parent must be a VastView, or this cast throws.
        boolean adVisible = ((VastView) videoView.getParent()).isAdVisible();
        boolean actionDown = event.getAction() ==  MotionEvent.ACTION_DOWN;

        // Only a press counts, and only after the start event; such presses are consumed, so views
        // beneath never receive them.
        if ((actionDown) && adVisible && videoView.startSent) {
            if (videoView.impressionSent){
                if (videoView.clickThroughUrl == null) {
                    // A missing click-through URL is treated as a creative error and ends the ad
                    // through the error reporter.
                    videoView.reportError(context);
                } else {
                    videoView.trackClickTracking();
                    if (videoView.callback != null) videoView.callback.onClick();
                    Intent intent = new Intent(context, BrirevoBrowser.class);
                    // The browser activity reads the address from the "extra_url" extra.
                    intent.putExtra("extra_url", videoView.clickThroughUrl);
                    FileLogger.log(videoView.getContext(), "linear clickthrough: " + videoView.clickThroughUrl);
                    context.startActivity(intent);
                }
            }
            return true;
        }
        return false;
    }
}
