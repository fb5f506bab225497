/*
 * Downloads the companion image on the background thread that CompanionView.setup starts. Success
 * is posted to the UI thread, and failure goes to showError.
 */
package com.brirevo.core.vast;

import android.content.Context;

class CompanionImageLoader implements Runnable {
    final CompanionView companion;
    final Context context;

    CompanionImageLoader(CompanionView companion, Context context) {
        this.companion = companion;
        this.context = context;
    }

    public void run() {
        companion.image = companion.downloadBitmap(companion.mediaUrl);

        // A null bitmap stands for any download or decode failure.
        if (companion.image != null)
            companion.post(new CompanionShowTask(this));
        else
            companion.showError(context);
    }
}
