/*
 * Hides the fragment's reload button with GONE, so it also stops taking layout space.
 */
package com.brirevo.videoplayer;

import android.view.View;

class HideReloadButtonRunnable implements Runnable {
    final DropboxFragment owner;

    HideReloadButtonRunnable(DropboxFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.reloadButton.setVisibility(View.GONE);
    }
}
