/*
 * When run, hides the VastView's progress bar as GONE, freeing its layout space.
 */
package com.brirevo.core.vast;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final VastView view;

    HideProgressRunnable(VastView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.progressBar.setVisibility(View.GONE);
    }
}
