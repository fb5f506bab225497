/*
 * Posted after each measure pass that has a drawable: it recomputes the displayed size, then marks
 * the ad complete.
 */
package com.brirevo.core.vast;

class NonLinearMeasureRunnable implements Runnable {

    final NonLinearAdView view;

    NonLinearMeasureRunnable(NonLinearAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.computeActualSize();
        view.onAdCompleted();
    }
}
