package com.brirevo.core.vast;

import android.content.Context;
import android.view.View;

import com.brirevo.core.logging.FileLogger;

/**
 * Handles an ad that cannot be played: it logs to file, reports the error, shows the close button,
 * hides the VastView as INVISIBLE and releases it, in that order.
 */
class PlaybackErrorHandler implements Runnable {

    final VastView adView;
    final Context context;

    PlaybackErrorHandler(VastView adView, Context context) {
        this.adView = adView;
        this.context = context;
    }

    @Override
    public void run() {
        FileLogger.log(context, "Error: ad can not be played");
        adView.reportError();
        adView.showCloseButton();
        adView.setVisibility(View.INVISIBLE);
        adView.release();
    }
}
