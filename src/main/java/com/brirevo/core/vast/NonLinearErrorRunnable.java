/*
 * Runs on the UI thread after showError: it logs to file, hides the image while keeping its layout
 * space (INVISIBLE, not GONE), and reports onAdFailed with shouldFinish true when a listener is
 * set.
 */
package com.brirevo.core.vast;

import android.content.Context;
import android.view.View;

import com.brirevo.core.logging.FileLogger;

class NonLinearErrorRunnable implements Runnable {

    final NonLinearAdView view;
    final Context context;

    NonLinearErrorRunnable(NonLinearAdView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void run() {
        FileLogger.log(context, "[Error] NonLinear error");
        view.setVisibility(View.INVISIBLE);
        if(view.listener != null) view.listener.onAdFailed(true);
    }
}
