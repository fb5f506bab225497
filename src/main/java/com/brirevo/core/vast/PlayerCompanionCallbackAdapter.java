/*
 * Handles a companion load result like CompanionCallbackAdapter but queues
 * PlayerCompanionErrorRunnable for the log line; it reports the error and releases the view when
 * shouldFinish is set.
 */
package com.brirevo.core.vast;

class PlayerCompanionCallbackAdapter implements CompanionCallback {

    final VastView view;

    PlayerCompanionCallbackAdapter(VastView view) {
        this.view = view;
    }

    @Override
    public void onLoadResult(boolean shouldFinish) {
        Runnable doErrorProcessing = new PlayerCompanionErrorRunnable(this, shouldFinish);
        view.reportError();

        view.post(doErrorProcessing);
        if (shouldFinish) {
            view.release();
        }
    }

    /**
     * Companion clicks need no handling here.
     */
    @Override
    public void onClicked() {}
}
