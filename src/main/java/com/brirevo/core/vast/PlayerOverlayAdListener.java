/*
 * Reacts to the overlay ad of a VastView. Completion puts up a single close button, failure
 * reports and logs the error and offers the close button, and closing releases the view.
 */
package com.brirevo.core.vast;

class PlayerOverlayAdListener implements NonLinearAdListener {

    final VastView view;

    PlayerOverlayAdListener(VastView view) {
        this.view = view;
    }

    /**
     * Removes any existing close button before adding a fresh one, so repeated completions leave a
     * single button.
     */
    @Override
    public void onAdComplete() {
        if (view.closeButton != null) {
            view.removeView(view.closeButton);
            view.closeButton = null;
        }
        view.addCloseButton();
        view.showCloseButton();
    }

    /**
     * The error is reported at once while the log line is posted to the UI thread; the close
     * button is shown first, and the view is then released only when shouldFinish is true.
     */
    @Override
    public void onAdFailed(boolean shouldFinish) {
        Runnable doErrorProcessing = new PlayerOverlayErrorRunnable(this, shouldFinish);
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
