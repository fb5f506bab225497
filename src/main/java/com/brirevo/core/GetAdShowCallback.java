/*
 * Links the targeting lookup to the get-ad request. onTargetingInfo reads the IFA out of the info
 * and posts a GetAdShowRunnable. That runnable reads this object's fields and passes them, with
 * the IFA and the whole info, to CoordinatorService.executeGetAdRequest. The fields are final and
 * set only in the constructor, so the runnable sees the same video context whenever it runs.
 */
package com.brirevo.core;

import android.content.Context;
import android.os.Handler;

import com.brirevo.core.json.entity.PublicUserInfo;
import com.brirevo.core.json.entity.enums.PublicUserInfoString;
import com.brirevo.core.listeners.TargetingCallback;

/**
 * Takes the full targeting info, then sends the get-ad request with it on the handler's thread.
 */
final class GetAdShowCallback implements TargetingCallback {
    final Handler handler;
    final Context context;
    final String adId;
    final String publisherId;
    final String resourceId;
    final String videoId;
    final String videoTitle;
    /**
     * autoplay, videoPosition and livestream are boxed and handed on as given, so a null reaches
     * executeGetAdRequest as null.
     */
    final Boolean autoplay;
    final Integer videoPosition;
    final Boolean livestream;

    GetAdShowCallback(Handler handler, Context context, String adId, String publisherId, String resourceId,
                      String videoId, String videoTitle, Boolean autoplay, Integer videoPosition, Boolean livestream) {
        this.handler = handler;
        this.context = context;
        this.adId = adId;
        this.publisherId = publisherId;
        this.resourceId = resourceId;
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.autoplay = autoplay;
        this.videoPosition = videoPosition;
        this.livestream = livestream;
    }

    @Override
    public void onTargetingInfo(PublicUserInfo publicInfo) {
        // publicInfo is dereferenced here, so it must not be null; the IFA is read before posting
        // and travels beside the full info object.
        final String deviceIFA = publicInfo.getStringInfo(PublicUserInfoString.DEVICE_IFA);

        //continue on the handler's thread
        handler.post(new GetAdShowRunnable(this, deviceIFA, publicInfo));
    }
}
