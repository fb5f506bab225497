/*
 * Listens for ad handler broadcasts on behalf of DebugActivity and, when an overlay or video ad is
 * reported ready, shows it at once for the activity's current PUI.
 */
package com.brirevo.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevo.core.ShowAdManager;

class AdHandlerReceiver extends BroadcastReceiver {
    final DebugActivity activity;

    AdHandlerReceiver(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read at every broadcast, so a PUI just saved on the debug screen is used for the next
        // ad.
        String pui = activity.getPui();
        // Broadcasts without this extra are ignored.
        String event = intent.getStringExtra("AD_HANDLER_EVENT");

        if (event != null) {
            if (event.equals("ACTION_AD_DISMISSED")) {
            } else if (event.equals("ACTION_AD_NOT_READY")) {
            } else if (event.equals("ACTION_NO_CONNECTION")) {
            }

            // Overlay and video readiness lead to the same showAd call, with null as its third
            // argument.
            if (event.equals("ACTION_OVERLAY_AD_READY")) {
                ShowAdManager.showAd(activity, pui, null);
            }

            if (event.equals("ACTION_VIDEO_AD_READY")) {
                ShowAdManager.showAd(activity, pui, null);
            }
        }
    }
}
