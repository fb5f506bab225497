/*
 * Makes the fragment's reload button visible; HideReloadButtonRunnable sets it back to GONE.
 */
package com.brirevo.videoplayer;

import android.view.View;

class ShowReloadButtonRunnable implements Runnable {
    final DropboxFragment owner;

    ShowReloadButtonRunnable(DropboxFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.reloadButton.setVisibility(View.VISIBLE);
    }
}
