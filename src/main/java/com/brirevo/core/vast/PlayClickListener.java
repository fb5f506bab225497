package com.brirevo.core.vast;

import android.view.View;

/**
 * Click handler for the play button: it starts the linear video when the VastView has one, then
 * hides the play button in either case.
 */
class PlayClickListener implements View.OnClickListener {

    final VastView view;

    PlayClickListener(VastView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.linearView != null) {
            view.linearView.play();
        }
        view.hidePlayButton();
    }
}
