/*
 * Runs on the handler's thread and turns the callback's action string into one CoordinatorService
 * request, passing the device IFA it was built with plus the callback's stored arguments.
 */
package com.brirevo.core;

class ActionDispatchRunnable implements Runnable {
    final ActionDispatchCallback outer;
    final String deviceIfa;

    ActionDispatchRunnable (ActionDispatchCallback outer, String deviceIfa) {
        this.outer = outer;
        this.deviceIfa = deviceIfa;
    }

    @Override
    public void run() {
        // The checks are separate ifs, but the five strings all differ, so at most one branch runs
        // for a given action.
        if (outer.action.equals("action_execute_login")) {
            CoordinatorService.executeLoginRequest(outer.service, deviceIfa, outer.adId, outer.publisherId, outer.resourceId);
        }
        if (outer.action.equals("action_execute_login_delayed")) {
            // A delayed login is dropped, not deferred again, when the service reports that no
            // retry is due yet.
            if (outer.service.isLoginRetryDue()) {
                CoordinatorService.executeLoginRequest(outer.service, deviceIfa, outer.adId, outer.publisherId, outer.resourceId);
            }
        }
        if (outer.action.equals("action_execute_validate_invoker")) {
            // Only this request receives the video id, title, position and live-stream flag.
            CoordinatorService.executeValidateInvokerRequest(outer.service, deviceIfa, outer.adId, outer.publisherId, outer.resourceId, outer.videoId, outer.videoTitle, outer.videoPosition, outer.livestream);
        }
        if (outer.action.equals("action_execute_channel_id")) {
            CoordinatorService.executeChannelIdRequest(outer.service, deviceIfa, outer.adId, outer.publisherId, outer.resourceId);
        }
        if (outer.action.equals("action_execute_channel_login")) {
            CoordinatorService.executeChannelLoginRequest(outer.service, deviceIfa, outer.adId, outer.publisherId, outer.resourceId);
        }
    }
}
