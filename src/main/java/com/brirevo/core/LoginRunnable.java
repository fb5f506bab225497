package com.brirevo.core;

/**
 * Runs on the handler's thread with the IFA read by LoginResponseHandler.
 */
class LoginRunnable implements Runnable {
    final LoginResponseHandler outer;
    final String deviceIfa;

    LoginRunnable(LoginResponseHandler outer, String deviceIfa) {
        this.outer = outer;
        this.deviceIfa = deviceIfa;
    }

    @Override
    public void run() {
        CoordinatorService.executeLoginRequest(outer.context, deviceIfa, outer.adId, outer.publisherId, outer.resourceId);
    }
}
