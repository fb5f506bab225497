/*
 * Posted after the suggested duration to report onAdClosed to the view's listener, which it calls
 * directly.
 */
package com.brirevo.core.vast;

class NonLinearCloseRunnable implements Runnable {

    final NonLinearAdView view;

    NonLinearCloseRunnable(NonLinearAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.listener.onAdClosed();
    }
}
