/*
 * Receives the user and device info built by a TargetingInfoTask.
 */
package com.brirevo.core.listeners;

import com.brirevo.core.json.entity.PublicUserInfo;

public interface TargetingCallback
{
    /**
     * info is null when the task was created with a null mode.
     */
    void onTargetingInfo(PublicUserInfo info);
}
