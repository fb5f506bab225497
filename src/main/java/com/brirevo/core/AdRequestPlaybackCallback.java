/*
 * Sits between the health check started by requestAdDuringPlayback and the next CoordinatorService
 * requests. On error it broadcasts no connection, which clears the in-progress flag that
 * requestAdDuringPlayback set; onSuccess never reads the Boolean it receives.
 */
package com.brirevo.core;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.core.network.ResponseListener;

/**
 * Callback for requestAdDuringPlayback. It carries the video id, title, position and live-stream
 * flag through to the validate-invoker request.
 */
final class AdRequestPlaybackCallback implements ResponseListener<Boolean>{
    final Context context;
    final String publisherId;
    final String packageName;
    final AdManager adManager;
    final String videoId;
    final String videoTitle;
    final Integer videoPosition;
    final Boolean livestream;

    AdRequestPlaybackCallback(Context context, String publisherId, String packageName, AdManager adManager, String videoId, String videoTitle, Integer videoPosition, Boolean livestream) {
        this.context = context;
        this.publisherId = publisherId;
        this.packageName = packageName;
        this.adManager = adManager;
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoPosition = videoPosition;
        this.livestream = livestream;
    }

    @Override
    public void onError(VolleyError error) {
        ShowAdManager.broadcastNoConnection(context, publisherId, packageName);
    }

    @Override
    public void onSuccess(Boolean result) {
        PreferencesStore prefs = adManager.getPreferences();
        // While the channel-id request is still pending only that request starts, so the video
        // fields held here go unused on this path.
        if (!prefs.isChannelIdRequestDone()) {
            CoordinatorService.startChannelIdRequest(context, publisherId, packageName);
        } else {
            // Login starts before the validate-invoker request, which is the one that receives the
            // playback details.
            CoordinatorService.startLoginRequest(context, publisherId, packageName);
            CoordinatorService.startValidateInvokerRequest(context, publisherId, packageName, videoId, videoTitle, videoPosition, livestream);
        }
    }
}
