/*
 * Handles the health-check result for requestAd, the preload path. Unlike the other ad-request
 * listeners it takes the resource from the context's package name and looks up the AdManager
 * singleton itself, and it never starts an ad request.
 */
package com.brirevo.core;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.core.network.ResponseListener;

final class AdRequestPreloadCallback implements ResponseListener<Boolean> {
    final Context context;
    final String publisherId;

    AdRequestPreloadCallback(Context context, String publisherId) {
        this.context = context;
        this.publisherId = publisherId;
    }

    @Override
    public void onError(VolleyError error) {
        //discontinue ad request
        String resource = context.getPackageName();
        ShowAdManager.broadcastNoConnection(context, publisherId, resource);
    }

    @Override
    public void onSuccess(Boolean result) {
        String resource = context.getPackageName();
        AdManager am = AdManager.getInstance(context);
        PreferencesStore prefs = am.getPreferences();
        if (!prefs.isChannelIdRequestDone()) {
            // When the channel-id request has not been done, this starts the channel login request
            // instead of the channel-id one; otherwise only login starts.
            CoordinatorService.startChannelLoginRequest(context, publisherId, resource);
        } else {
            CoordinatorService.startLoginRequest(context, publisherId, resource);
        }
    }
}
