package com.brirevo.core.vast;

/**
 * Posted after the suggested duration; closes the overlay through its listener.
 */
class NonLinearRefreshRunnable implements Runnable {

    final NonLinearAdView view;

    NonLinearRefreshRunnable(NonLinearAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.listener.onAdClosed();
    }
}
