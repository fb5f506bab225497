/*
 * Listens for the health-check result started by requestAdNoTimeRestrictions and decides which
 * CoordinatorService requests follow. An error becomes a no-connection broadcast, which also
 * clears ShowAdManager's in-progress flag; on success the Boolean value is ignored, and the branch
 * depends only on whether the channel-id request is done.
 */
package com.brirevo.core;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.core.network.ResponseListener;

final class AdRequestNoTimeCallback implements ResponseListener<Boolean> {
    final Context context;
    final String publisherId;
    final String packageName;
    final AdManager adManager;

    AdRequestNoTimeCallback(Context context, String publisherId, String packageName, AdManager adManager) {
        this.context = context;
        this.publisherId = publisherId;
        this.packageName = packageName;
        this.adManager = adManager;
    }

    @Override
    public void onError(VolleyError error) {
        ShowAdManager.broadcastNoConnection(context, publisherId, packageName);
    }

    @Override
    public void onSuccess(Boolean result) {
        PreferencesStore preferences = adManager.getPreferences();
        // Until the channel-id request is done it is the only request started, and this call
        // starts neither the ad request nor login.
        if (!preferences.isChannelIdRequestDone()) {
            CoordinatorService.startChannelIdRequest(context, publisherId, packageName);
        } else {
            CoordinatorService.startAdRequest(context, publisherId, packageName);
            CoordinatorService.startLoginRequest(context, publisherId, packageName);
        }
    }
}
