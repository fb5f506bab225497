/*
 * Runs the channel login request on the handler's thread with the IFA it carries and the
 * callback's stored context and ids.
 */
package com.brirevo.core;

class ChannelLoginRunnable implements Runnable {
    final ChannelLoginCallback outer;
    final String deviceIfa;

    ChannelLoginRunnable(ChannelLoginCallback outer, String deviceIfa) {
        this.outer = outer;
        this.deviceIfa = deviceIfa;
    }

    @Override
    public void run() {
        CoordinatorService.executeChannelLoginRequest(outer.context, deviceIfa, outer.adId, outer.publisherId, outer.resourceId);
    }
}
