package com.brirevo.core.vast;

import com.brirevo.core.logging.FileLogger;

/**
 * Posted to the UI thread; only logs the companion failure with its shouldFinish flag, as the
 * primary one does.
 */
class SecondaryCompanionErrorRunnable implements Runnable {

    final SecondaryCompanionCallbackAdapter owner;
    final boolean shouldFinish;

    SecondaryCompanionErrorRunnable(SecondaryCompanionCallbackAdapter owner, boolean shouldFinish) {
        this.owner = owner;
        this.shouldFinish = shouldFinish;
    }

    @Override
    public void run() {
        FileLogger.log(owner.view.getContext(), "Error: companion can not be played. shouldFinish = " + shouldFinish);
    }
}
