package com.brirevo.core.vast;

import com.brirevo.core.logging.FileLogger;

/**
 * Posted to the UI thread; only logs the overlay failure with its shouldFinish flag, as
 * OverlayErrorRunnable does.
 */
class PlayerOverlayErrorRunnable implements Runnable {

    final PlayerOverlayAdListener owner;
    final boolean shouldFinish;

    PlayerOverlayErrorRunnable(PlayerOverlayAdListener owner, boolean shouldFinish) {
        this.owner = owner;
        this.shouldFinish = shouldFinish;
    }

    @Override
    public void run() {
        FileLogger.log(owner.view.getContext(), "Error: overlay ad can not be played. shouldFinish = " + shouldFinish);
    }
}
