/*
 * Handles touches on a companion, acting only on a press while the parent VastView reports the ad
 * visible and the image has loaded. With a click-through URL it fires the click trackers, notifies
 * the callback and opens the URL in BrirevoBrowser; without one it reports a companion error.
 */
package com.brirevo.core.vast;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.brirevo.core.logging.FileLogger;

class CompanionTouchListener implements View.OnTouchListener {
    final CompanionView companion;
    final Context context;

    CompanionTouchListener(CompanionView companion, Context context) {
        this.companion = companion;
        this.context = context;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Casts the parent to VastView, so the companion must be attached directly to one.
        boolean isVisible = ((VastView) companion.getParent()).isAdVisible();
        boolean returnValue = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN && isVisible && companion.isLoaded) {
            if (companion.clickThroughUrl != null) {
                companion.sendTrackers(companion.clickTrackers, "companion_click_tracking");
                if (companion.listener != null)
                    companion.listener.onClicked();
                Intent intent = new Intent(context, BrirevoBrowser.class);
                intent.putExtra("extra_url", companion.clickThroughUrl);
                //noinspection HardCodedStringLiteral
                FileLogger.log(companion.getContext(), "companion clickthrough: " + companion.clickThroughUrl);
                context.startActivity(intent);
            } else {
                companion.showError(context);
            }
            // True consumes only a handled press; every other event is left unconsumed.
            returnValue = true;
        }
        return returnValue;
    }
}
