package com.brirevo.core;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.core.network.ResponseListener;

/**
 * Callback for requestAdDuringPlayback. It carries the zone, format, count and skip flag through
 * to the validate-invoker request.
 */
final class AdRequestPlaybackCallback implements ResponseListener<Boolean>{
    final Context context;
    final String publisherId;
    final String packageName;
    final AdManager adManager;
    final String adZone;
    final String adFormat;
    final Integer maxCount;
    final Boolean skipIfLoaded;

    AdRequestPlaybackCallback(Context context, String publisherId, String packageName, AdManager adManager, String adZone, String adFormat, Integer maxCount, Boolean skipIfLoaded) {
        this.context = context;
        this.publisherId = publisherId;
        this.packageName = packageName;
        this.adManager = adManager;
        this.adZone = adZone;
        this.adFormat = adFormat;
        this.maxCount = maxCount;
        this.skipIfLoaded = skipIfLoaded;
    }

    @Override
    public void onError(VolleyError error) {
        ShowAdManager.broadcastNoConnection(context, publisherId, packageName);
    }

    @Override
    public void onSuccess(Boolean result) {
        PreferencesStore prefs = adManager.getPreferences();
        if (!prefs.isChannelIdRequestDone()) {
            CoordinatorService.startChannelIdRequest(context, publisherId, packageName);
        } else {
            CoordinatorService.startLoginRequest(context, publisherId, packageName);
            CoordinatorService.startValidateInvokerRequest(context, publisherId, packageName, adZone, adFormat, maxCount, skipIfLoaded);
        }
    }
}
