/*
 * Runnable that calls getCatalogsFragment on the left menu fragment when run.
 */
package com.brirevo.videoplayer;

class ReloadRunnable implements Runnable {
    final LeftMenuFragment fragment;
    ReloadRunnable(LeftMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.getCatalogsFragment();
    }
}
