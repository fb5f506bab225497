/*
 * Carries one get-ad call to the handler's thread. run passes the ad id, publisher, resource and
 * video context kept by GetAdShowCallback, plus the IFA and info given here, to
 * CoordinatorService.executeGetAdRequest.
 */
package com.brirevo.core;

import com.brirevo.core.json.entity.PublicUserInfo;

/**
 * Runs on the handler's thread with the IFA and targeting info read by GetAdShowCallback.
 */
class GetAdShowRunnable implements Runnable {
    final GetAdShowCallback outer;
    final String deviceIfa;
    final PublicUserInfo publicInfo;

    GetAdShowRunnable(GetAdShowCallback outer, String deviceIfa, PublicUserInfo publicInfo) {
        this.outer = outer;
        this.deviceIfa = deviceIfa;
        this.publicInfo = publicInfo;
    }

    @Override
    public void run() {
        CoordinatorService.executeGetAdRequest(outer.context, deviceIfa, outer.adId, publicInfo, outer.publisherId, outer.resourceId,
                outer.videoId, outer.videoTitle, outer.autoplay, outer.videoPosition, outer.livestream);
    }
}
