/*
 * Runs 1000 ms after the image is shown: it recomputes the displayed size and then marks the ad
 * complete, reaching the view through the show runnable's loader.
 */
package com.brirevo.core.vast;

class NonLinearDelayedRunnable implements Runnable {

    final NonLinearImageShowRunnable parent;

    NonLinearDelayedRunnable(NonLinearImageShowRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.loader.view.computeActualSize();
        parent.loader.view.onAdCompleted();
    }
}
