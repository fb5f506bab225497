/*
 * Waits for targeting info, takes the device IFA from it and posts an ActionDispatchRunnable to
 * the stored Handler, so the request runs on that handler's thread. The callback only carries
 * data: every request argument sits in a final field, and the runnable reads it back through its
 * outer reference.
 */
package com.brirevo.core;

import android.os.Handler;

import com.brirevo.core.json.entity.PublicUserInfo;
import com.brirevo.core.json.entity.enums.PublicUserInfoString;
import com.brirevo.core.listeners.TargetingCallback;

class ActionDispatchCallback implements TargetingCallback {
    final CoordinatorService service;
    final Handler handler;
    /**
     * Selects which CoordinatorService request the runnable starts; a value that matches none of
     * the runnable's five strings makes it do nothing.
     */
    final String action;
    final String adId;
    final String publisherId;
    final String resourceId;
    final String videoId;
    final String videoTitle;
    final Integer videoPosition;
    final Boolean livestream;

    ActionDispatchCallback (CoordinatorService service, Handler handler, final String action, final String adId, final String publisherId, final String resourceId, final String videoId, final String videoTitle, final Integer videoPosition, final Boolean livestream) {
        this.service = service;
        this.handler = handler;
        this.action = action;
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
        handler.post(new ActionDispatchRunnable(this, deviceIFA));
    }
}
