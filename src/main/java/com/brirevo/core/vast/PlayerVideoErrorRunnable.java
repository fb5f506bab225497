package com.brirevo.core.vast;

import com.brirevo.core.logging.FileLogger;

/**
 * Posted to the UI thread; only logs the video failure with its shouldFinish flag, as
 * VideoErrorRunnable does.
 */
class PlayerVideoErrorRunnable implements Runnable {

    final PlayerVideoAdListener owner;
    final boolean shouldFinish;

    PlayerVideoErrorRunnable(PlayerVideoAdListener owner, boolean shouldFinish) {
        this.owner = owner;
        this.shouldFinish = shouldFinish;
    }

    @Override
    public void run() {
        FileLogger.log(owner.view.getContext(), "Error: video ad can not be played. shouldFinish = " + shouldFinish);
    }
}
