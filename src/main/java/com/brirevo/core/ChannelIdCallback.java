/*
 * Waits for targeting info, reads the device IFA and posts a ChannelIdRunnable to the handler, so
 * the channel-id request runs on the handler's thread with the context and ids stored here.
 */
package com.brirevo.core;

import android.content.Context;
import android.os.Handler;

import com.brirevo.core.json.entity.PublicUserInfo;
import com.brirevo.core.json.entity.enums.PublicUserInfoString;
import com.brirevo.core.listeners.TargetingCallback;

final class ChannelIdCallback implements TargetingCallback {
    final Handler handler;
    final Context context;
    final String adId;
    final String publisherId;
    final String resourceId;

    ChannelIdCallback(Handler handler, Context context, String adId, String publisherId, String resourceId) {
        this.handler = handler;
        this.context = context;
        this.adId = adId;
        this.publisherId = publisherId;
        this.resourceId = resourceId;
    }

    @Override
    public void onTargetingInfo(PublicUserInfo publicInfo) {
        // The IFA is read on the thread that delivers the info, and only that string is handed to
        // the runnable.
        final String deviceIFA = publicInfo.getStringInfo(PublicUserInfoString.DEVICE_IFA);

        //continue on the handler's thread
        handler.post(new ChannelIdRunnable(this, deviceIFA));
    }
}
