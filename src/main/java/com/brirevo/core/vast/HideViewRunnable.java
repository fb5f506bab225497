package com.brirevo.core.vast;

import android.view.View;

/**
 * Hides the progress bar; must run on the UI thread.
 */
class HideViewRunnable implements Runnable {

    final VastView v;

    HideViewRunnable(VastView v) {
        this.v = v;
    }

    @Override
    public void run() {
        v.progressBar.setVisibility(View.GONE);
    }
}
