/*
 * Carries the validate-invoker call to the handler's thread. run hands the IFA given here, plus
 * the ad id, publisher, resource and video context kept by ValidateTargetingCallback, to
 * CoordinatorService.executeValidateInvokerRequest.
 */
package com.brirevo.core;

/**
 * Runs on the handler's thread with the IFA read by ValidateTargetingCallback.
 */
class ValidateRunnable implements Runnable {
    final ValidateTargetingCallback outer;
    final String deviceIfa;

    ValidateRunnable(ValidateTargetingCallback outer, String deviceIfa) {
        this.outer = outer;
        this.deviceIfa = deviceIfa;
    }

    @Override
    public void run() {
        CoordinatorService.executeValidateInvokerRequest(outer.context, deviceIfa, outer.adId, outer.publisherId, outer.resourceId,
                outer.videoId, outer.videoTitle, outer.videoPosition, outer.livestream);
    }
}
