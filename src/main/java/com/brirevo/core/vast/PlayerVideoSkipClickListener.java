/*
 * Skip handler for the skip button: it skips the linear video when present, then releases the
 * VastView in either case.
 */
package com.brirevo.core.vast;

import android.view.View;

class PlayerVideoSkipClickListener implements View.OnClickListener {

    final PlayerVideoAdListener listener;

    PlayerVideoSkipClickListener(PlayerVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener.view.linearView != null) {
            listener.view.linearView.skip();
        }

        listener.view.release();
    }

}
