package com.brirevo.core;

import android.content.Context;

import com.brirevo.core.json.entity.ChannelIdResponseEntity;

/**
 * Channel-id reply before the pre-load login of requestAd: the channel is handled as in
 * ChannelIdResponseHandler, then only the login runs.
 */
final class ChannelLoginResponseHandler extends ChannelIdResponseHandler {

    ChannelLoginResponseHandler(AdManager adManager, Context context, String publisherId, String resourceId) {
        super(adManager, context, publisherId, resourceId);
    }

    @Override
    public void onSuccess(ChannelIdResponseEntity entity) {
        saveChannel(entity);
        CoordinatorService.startLoginRequest(context, publisherId, resourceId);
    }
}
