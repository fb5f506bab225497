package com.brirevo.core.vast;

import android.view.View;

/**
 * Shows the progress bar; must run on the UI thread.
 */
class ShowViewRunnable implements Runnable {

    final VastView v;

    ShowViewRunnable(VastView view) {
        this.v = view;
    }

    @Override
    public void run() {
        v.progressBar.setVisibility(View.VISIBLE);
    }
}
