/*
 * Posted from onConfigurationChanged to rebuild the fragment's top spacer later, on the view's
 * thread.
 */
package com.brirevo.videoplayer;

class TopSpacerRunnable implements Runnable {
    final CatalogsFragment fragment;

    TopSpacerRunnable(CatalogsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.addTopSpacer();
    }
}
