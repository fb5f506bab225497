package com.brirevo.core.vast;

import com.brirevo.core.logging.FileLogger;

/**
 * Posted to the UI thread; only logs the overlay failure with its shouldFinish flag, as the
 * primary one does.
 */
class SecondaryOverlayErrorRunnable implements Runnable {

    final SecondaryOverlayAdListener owner;
    final boolean shouldFinish;

    SecondaryOverlayErrorRunnable(SecondaryOverlayAdListener owner, boolean shouldFinish) {
        this.owner = owner;
        this.shouldFinish = shouldFinish;
    }

    @Override
    public void run() {
        FileLogger.log(owner.view.getContext(), "Error: overlay ad can not be played. shouldFinish = " + shouldFinish);
    }
}
