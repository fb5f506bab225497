/*
 * Runs from the view's message queue after reportError, logging the failure and asking the
 * callback to finish.
 */
package com.brirevo.core.vast;

import android.content.Context;

import com.brirevo.core.logging.FileLogger;

class LinearErrorReporter implements Runnable {

    final VastVideoView videoView;
    final Context context;

    LinearErrorReporter(VastVideoView videoView, Context context) {
        this.videoView = videoView;
        this.context = context;
    }

    public void run() {

        FileLogger.log(context, "[Error] Linear error");
        // Setting closeShown keeps canShowClose false, so the quartile poll stops updating the
        // close countdown.
        videoView.closeShown = true;

        if ( videoView.callback != null )
            videoView.callback.finish(true);
    }
}
