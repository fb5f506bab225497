package com.brirevo.core;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brirevo.core.database.ClientInfoStore;
import com.brirevo.core.json.entity.ChannelIdResponseEntity;
import com.brirevo.core.json.entity.ClientInfo;
import com.brirevo.core.network.ResponseListener;

/**
 * Channel-id reply in the ad flow: a known channel is saved in the client info, the request is
 * marked done, and the flow goes on with validation and login as in the standard login; an error
 * ends in the no-connection broadcast.
 */
class ChannelIdResponseHandler implements ResponseListener<ChannelIdResponseEntity> {
    final AdManager adManager;
    final Context context;
    final String publisherId;
    final String resourceId;

    ChannelIdResponseHandler(AdManager adManager, Context context, String publisherId, String resourceId) {
        this.adManager = adManager;
        this.context = context;
        this.publisherId = publisherId;
        this.resourceId = resourceId;
    }

    @Override
    public void onError(VolleyError error) {
        ShowAdManager.broadcastNoConnection(context, publisherId, resourceId);
    }

    @Override
    public void onSuccess(ChannelIdResponseEntity entity) {
        saveChannel(entity);
        CoordinatorService.startAdRequest(context, publisherId, resourceId);
        CoordinatorService.startLoginRequest(context, publisherId, resourceId);
    }

    /**
     * A reply that names an existing channel sets it in the stored client info. Any decoded reply
     * marks the channel-id request done, so later requests use the standard login.
     */
    final void saveChannel(ChannelIdResponseEntity entity) {
        if (entity == null) {
            return;
        }
        if (Boolean.TRUE.equals(entity.getExist()) && entity.getChannel() != null) {
            ClientInfo clientInfo = ClientInfoStore.buildClientInfo(context, null);
            clientInfo.setChannelId(entity.getChannel());
            ClientInfoStore.saveClientInfo(context, clientInfo);
        }
        adManager.getPreferences().setChannelIdRequestDone(true);
    }
}
