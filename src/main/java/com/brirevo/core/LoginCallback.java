/*
 * Handles the server's reply to a login request and schedules the next login either way. A failed
 * or empty reply records an attempt and schedules a delayed login with false. A reply with content
 * saves the user id and the normalised settings, rebuilds the API client, resets reconnect state
 * and schedules with true.
 */
package com.brirevo.core;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.database.ClientInfoStore;
import com.brirevo.core.json.entity.AppSettings;
import com.brirevo.core.json.entity.ClientInfo;
import com.brirevo.core.json.entity.LoginResponseEntity;
import com.brirevo.core.json.entity.enums.AppSettingsString;
import com.brirevo.core.json.entity.enums.AppSettingsStringArray;
import com.brirevo.core.network.ResponseListener;

final class LoginCallback implements ResponseListener<LoginResponseEntity> {
    final ClientInfo clientInfo;
    final Context context;
    final AdManager adManager;
    final String publisherId;
    final String token;

    LoginCallback(ClientInfo clientInfo, Context context, AdManager adManager, String publisherId, String token) {
        this.clientInfo = clientInfo;
        this.context = context;
        this.adManager = adManager;
        this.publisherId = publisherId;
        this.token = token;
    }

    @Override
    public void onError(VolleyError error) {
        CoordinatorService.recordLoginAttempt(context);
        CoordinatorService.scheduleLoginDelayed(context, publisherId, token, false);
    }

    @Override
    public void onSuccess(LoginResponseEntity entity) {
        // A successful call with no body is handled exactly like a network error.
        if (entity == null) {
            //discontinue request
            CoordinatorService.recordLoginAttempt(context);
            CoordinatorService.scheduleLoginDelayed(context, publisherId, token, false);

        } else {
            AppSettings settings = entity.getAppSettings();
            // A user id already held locally is kept; the server's is adopted and saved only when
            // none is set and the reply includes client info.
            if (clientInfo.getUserId() == null && entity.getClientInfo()!= null) {
                clientInfo.setUserId(entity.getClientInfo().getUserId());
                ClientInfoStore.saveClientInfo(context, clientInfo);
            }
            String[] hosts = settings.getStringArraySetting(AppSettingsStringArray.BACKEND_HOSTS);

            // An empty host array is stored as null, so an empty list and a missing one are saved
            // the same way; a null array stays null.
            if (hosts != null && hosts.length == 0) {
                settings.setStringArraySetting(AppSettingsStringArray.BACKEND_HOSTS, null);
            }

            String theDefaultToken = settings.getStringSetting(AppSettingsString.DEFAULT_TOKEN);
            // An empty default token is saved as null as well; DEFAULT_TOKEN is the setting
            // ShowAdManager falls back to when a publisher id is empty.
            if (theDefaultToken == null || theDefaultToken.isEmpty()) {
                settings.setStringSetting(AppSettingsString.DEFAULT_TOKEN, null);
            }
            AppSettingsCache.saveSettings(context, settings);
            adManager.initApiClient(context);

            CoordinatorService.resetReconnectState(context);
            CoordinatorService.scheduleLoginDelayed(context, publisherId, token, true);
        }
    }
}
