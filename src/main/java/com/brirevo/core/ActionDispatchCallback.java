package com.brirevo.core;

import android.os.Handler;

import com.brirevo.core.json.entity.PublicUserInfo;
import com.brirevo.core.json.entity.enums.PublicUserInfoString;
import com.brirevo.core.listeners.TargetingCallback;

/**
 * Reads the device IFA from the targeting info, then runs the requested action on the handler's
 * thread.
 */
class ActionDispatchCallback implements TargetingCallback {
    final CoordinatorService service;
    final Handler handler;
    final String action;
    final String publisherId;
    final String invokerId;
    final String invokerResource;
    final String adZone;
    final String adFormat;
    final Integer maxCount;
    final Boolean skipIfLoaded;

    ActionDispatchCallback (CoordinatorService service, Handler handler, final String action, final String publisherId, final String invokerId, final String invokerResource, final String adZone, final String adFormat, final Integer maxCount, final Boolean skipIfLoaded) {
        this.service = service;
        this.handler = handler;
        this.action = action;
        this.publisherId = publisherId;
        this.invokerId = invokerId;
        this.invokerResource = invokerResource;
        this.adZone = adZone;
        this.adFormat = adFormat;
        this.maxCount = maxCount;
        this.skipIfLoaded = skipIfLoaded;
    }

    @Override
    public void onTargetingInfo(PublicUserInfo publicInfo) {
        // Read before posting, so the runnable carries the value rather than the info object.
        final String deviceIFA = publicInfo.getStringInfo(PublicUserInfoString.DEVICE_IFA);
        //continue on the handler's thread
        handler.post(new ActionDispatchRunnable(this, deviceIFA));
    }
}
