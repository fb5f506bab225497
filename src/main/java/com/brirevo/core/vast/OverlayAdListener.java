/*
 * Connects a NonLinearAdView's callbacks to its VastView: completion rebuilds and shows the close
 * button, failure reports the error, queues a log line, shows the close button and releases when
 * told, and the timed close releases the view.
 */
package com.brirevo.core.vast;

class OverlayAdListener implements NonLinearAdListener {

    final VastView view;

    OverlayAdListener(VastView view) {
        this.view = view;
    }

    @Override
    public void onAdComplete() {
        // onAdComplete can arrive more than once, from the measure and delayed runnables, so the
        // old button is removed before a new one is added, keeping a single close button.
        if (view.closeButton != null) {
            view.removeView(view.closeButton);
            view.closeButton = null;
        }
        view.addCloseButton();
        view.showCloseButton();
    }

    @Override
    public void onAdFailed(boolean shouldFinish) {
        Runnable doErrorProcessing = new OverlayErrorRunnable(this, shouldFinish);
        view.reportError();

        view.post(doErrorProcessing);
        view.showCloseButton();

        if (shouldFinish) {
            view.release();
        }
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {
        view.release();
    }
}
