/*
 * Handles taps on the overlay image. A press is consumed only when the parent VastView reports the
 * ad visible and the creative view has been sent. With a click-through URL, it sends click
 * tracking, notifies the listener and opens BrirevoBrowser with the URL in the "extra_url" extra;
 * without one, it reports an error through showError.
 */
package com.brirevo.core.vast;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.brirevo.core.logging.FileLogger;

class NonLinearTouchListener implements View.OnTouchListener {

    final NonLinearAdView view;
    final Context context;

    NonLinearTouchListener(NonLinearAdView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
        // The cast requires the image's parent to be a VastView.
        VastView parentView = (VastView)view.getParent();
        boolean isVisible = parentView.isAdVisible();

        boolean consumed = false;
        // Only the press itself is handled; moves, releases and taps before the trackers fire
        // return false and are not consumed.
        if (e.getAction() == MotionEvent.ACTION_DOWN && isVisible && view.creativeViewSent) {
            consumed = true;
            if (view.clickThroughUrl != null) {
                view.sendClickTracking();
                // creativeViewSent is only ever set after impressionSent, so this holds whenever a
                // tap reaches this point.
                if (view.impressionSent) {
                    if(view.listener != null) view.listener.onAdClicked();
                    Intent intent = new Intent(context, BrirevoBrowser.class);
                    intent.putExtra("extra_url", view.clickThroughUrl);

                    FileLogger.log(view.getContext(), "nonlinear clickthrough: " + view.clickThroughUrl);
                    context.startActivity(intent);
                }
            } else {
                view.showError(context);
            }
        }
        return consumed;
    }
}
