/*
 * Closes the video player activity it was built with when a broadcast's "AD_HANDLER_EVENT" string
 * extra is one of three dismiss, not-ready or no-connection events.
 */
package com.brirevo.core.vast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdEventReceiver extends BroadcastReceiver {

    final VastVideoPlayerActivity activity;

    AdEventReceiver(VastVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("AD_HANDLER_EVENT");
        // A broadcast without the extra, or with any other event string, leaves the activity
        // running.
        if (message != null) {
            if (message.equals("ACTION_AD_DISMISSED") ||
                    message.equals("ACTION_AD_NOT_READY") ||
                    message.equals("ACTION_NO_CONNECTION")) {
                activity.finish();
            }
        }
    }
}
