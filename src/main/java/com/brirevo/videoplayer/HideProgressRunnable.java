/*
 * Sets MainActivity's loading bar to GONE, taking it out of layout, when run.
 */
package com.brirevo.videoplayer;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final MainActivity owner;
    HideProgressRunnable(MainActivity activity) {
        owner = activity;
    }
    @Override
    public void run() {
        owner.loadingBar.setVisibility(View.GONE);
    }
}
