package com.brirevo.videoplayer;

/**
 * Runs setMarginFiller on the fragment; must be posted where views may be touched.
 */
class AdUpdateRunnable implements Runnable {
    final DropboxFragment owner;

    AdUpdateRunnable(DropboxFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.setMarginFiller();
    }
}
