/*
 * Runs on the UI thread after CompanionView.showError posts it: logs the failure, hides the
 * companion and tells its callback the load failed.
 */
package com.brirevo.core.vast;

import android.content.Context;
import android.view.View;

import com.brirevo.core.logging.FileLogger;

class CompanionErrorTask implements Runnable {
    final CompanionView companion;
    final Context context;

    CompanionErrorTask(CompanionView companion, Context context) {
        this.companion = companion;
        this.context = context;
    }

    // Runnable implementation
    public void run() {
        FileLogger.log(context, "[Error] Companion error");
        // INVISIBLE keeps the view's layout space, unlike GONE.
        companion.setVisibility(View.INVISIBLE);

        if (companion.listener != null) {
            companion.listener.onLoadResult(false);
        }
    }
}
