/*
 * When run, makes the VastView's progress bar VISIBLE, undoing a hide by HideProgressRunnable.
 */
package com.brirevo.core.vast;

import android.view.View;

class ShowProgressRunnable implements Runnable {

    final VastView view;

    ShowProgressRunnable(VastView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.progressBar.setVisibility(View.VISIBLE);
    }
}
