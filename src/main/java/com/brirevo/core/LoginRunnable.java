package com.brirevo.core;

/**
 * Runs on the handler's thread with the IFA read by LoginTargetingCallback.
 */
class LoginRunnable implements Runnable {
    final LoginTargetingCallback outer;
    final String deviceIfa;

    LoginRunnable(LoginTargetingCallback outer, String deviceIfa) {
        this.outer = outer;
        this.deviceIfa = deviceIfa;
    }

    @Override
    public void run() {
        CoordinatorService.executeLoginRequest(outer.context, deviceIfa, outer.adId, outer.publisherId, outer.resourceId);
    }
}
