/*
 * Makes MainActivity's loading bar visible when run; HideProgressRunnable reverses it.
 */
package com.brirevo.videoplayer;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final MainActivity owner;

    ShowProgressRunnable(MainActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        owner.loadingBar.setVisibility(View.VISIBLE);
    }
}
