/*
 * Close handler for the skip button once closing is allowed: it closes the linear video when
 * present, then releases the VastView in either case.
 */
package com.brirevo.core.vast;

import android.view.View;

class PlayerVideoCloseClickListener implements View.OnClickListener {

    final PlayerVideoAdListener listener;

    PlayerVideoCloseClickListener(PlayerVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener.view.linearView != null) {
            listener.view.linearView.close();
        }
        listener.view.release();
    }
}
