package com.brirevo.core;

import android.content.Context;
import android.os.Handler;

import com.brirevo.core.json.entity.PublicUserInfo;
import com.brirevo.core.json.entity.enums.PublicUserInfoString;
import com.brirevo.core.listeners.TargetingCallback;

/**
 * Reads the device IFA, then sends the validate-invoker request on the handler's thread. The video
 * context (id, title, position, live stream) is carried on to the get-ad request.
 */
final class ValidateTargetingCallback implements TargetingCallback {
    final Handler handler;
    final Context context;
    final String adId;
    final String publisherId;
    final String resourceId;
    final String videoId;
    final String videoTitle;
    final Integer videoPosition;
    final Boolean livestream;

    ValidateTargetingCallback(Handler handler, Context context, String adId, String publisherId, String resourceId,
                              String videoId, String videoTitle, Integer videoPosition, Boolean livestream) {
        this.handler = handler;
        this.context = context;
        this.adId = adId;
        this.publisherId = publisherId;
        this.resourceId = resourceId;
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoPosition = videoPosition;
        this.livestream = livestream;
    }

    @Override
    public void onTargetingInfo(PublicUserInfo publicInfo) {
        final String deviceIFA = publicInfo.getStringInfo(PublicUserInfoString.DEVICE_IFA);

        //continue on the handler's thread
        handler.post(new ValidateRunnable(this, deviceIFA));
    }
}
