package com.brirevo.core.vast;

import android.view.MotionEvent;
import android.view.View;

/**
 * Releases the VastView on a touch press and consumes that press; every other touch action returns
 * false and passes through.
 */
class OverlayTouchListener implements View.OnTouchListener {

    final VastView view;

    OverlayTouchListener(VastView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.release();
            result = true;
        }
        return result;
    }
}
