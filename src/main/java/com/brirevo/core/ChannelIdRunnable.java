/*
 * Runs the channel-id request on the handler's thread, using the IFA it carries and the callback's
 * stored context and ids.
 */
package com.brirevo.core;

class ChannelIdRunnable implements Runnable {
    final ChannelIdCallback outer;
    final String deviceIfa;

    ChannelIdRunnable(ChannelIdCallback outer, String deviceIfa) {
        this.outer = outer;
        this.deviceIfa = deviceIfa;
    }

    @Override
    public void run() {
        CoordinatorService.executeChannelIdRequest(outer.context, deviceIfa, outer.adId, outer.publisherId, outer.resourceId);
    }
}
