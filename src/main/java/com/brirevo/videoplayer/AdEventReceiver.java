package com.brirevo.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.brirevo.core.ShowAdManager;
import com.brirevo.core.logging.FileLogger;

class AdEventReceiver extends BroadcastReceiver {
    final MainActivity owner;

    AdEventReceiver(MainActivity mainActivity) {
        owner = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole event is handled under the activity lock.
        synchronized (owner) {
            String adId = owner.getAdId();
            String event = intent.getStringExtra("AD_HANDLER_EVENT");
            FileLogger.log(context, "received: " + event);

            if (event != null) {
                // Any of these three ends the ad flow: the receiver is unregistered and the normal
                // UI is restored.
                // An event that arrives after the receiver was dropped is ignored.
                if (owner.adReceiverRegistered && (event.equals("ACTION_AD_DISMISSED") || event.equals("ACTION_AD_NOT_READY") || event.equals("ACTION_NO_CONNECTION"))) {
                    owner.unregisterAdReceiver();
                    owner.restoreUi();
                }

                // Both ready events hide the loading bar and defer the ad, passing no container.
                if (event.equals("ACTION_OVERLAY_AD_READY")) {
                    owner.hideLoading();
                    ShowAdManager.showAdDeferred(owner, adId, null);
                }

                if (event.equals("ACTION_VIDEO_AD_READY")) {
                    owner.hideLoading();
                    ShowAdManager.showAdDeferred(owner, adId, null);
                }
            }
        }
    }
}
