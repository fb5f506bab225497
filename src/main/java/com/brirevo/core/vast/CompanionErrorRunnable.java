/*
 * Writes one file log line for a companion that cannot be played, with its shouldFinish flag;
 * CompanionCallbackAdapter posts it, and it reads the context through that adapter's view.
 */
package com.brirevo.core.vast;

import com.brirevo.core.logging.FileLogger;

class CompanionErrorRunnable implements Runnable {

    final CompanionCallbackAdapter owner;
    final boolean shouldFinish;

    CompanionErrorRunnable(CompanionCallbackAdapter owner, boolean shouldFinish) {
        this.owner = owner;
        this.shouldFinish = shouldFinish;
    }

    @Override
    public void run() {
        FileLogger.log(owner.view.getContext(), "Error: companion can not be played. shouldFinish = " + shouldFinish);
    }
}
