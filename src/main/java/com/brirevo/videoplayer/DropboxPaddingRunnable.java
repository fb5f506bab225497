/*
 * Runnable that asks DropboxFragment to set its margin filler when run.
 */
package com.brirevo.videoplayer;

class DropboxPaddingRunnable implements Runnable {
    final DropboxFragment owner;

    DropboxPaddingRunnable(DropboxFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.setMarginFiller();
    }
}
