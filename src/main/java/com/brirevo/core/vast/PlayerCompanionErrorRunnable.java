package com.brirevo.core.vast;

import com.brirevo.core.logging.FileLogger;

/**
 * Posted to the UI thread; only logs the companion failure with its shouldFinish flag, as
 * CompanionErrorRunnable does.
 */
class PlayerCompanionErrorRunnable implements Runnable {

    final PlayerCompanionCallbackAdapter owner;
    final boolean shouldFinish;

    PlayerCompanionErrorRunnable(PlayerCompanionCallbackAdapter owner, boolean shouldFinish) {
        this.owner = owner;
        this.shouldFinish = shouldFinish;
    }

    @Override
    public void run() {
        FileLogger.log(owner.view.getContext(), "Error: companion can not be played. shouldFinish = " + shouldFinish);
    }
}
