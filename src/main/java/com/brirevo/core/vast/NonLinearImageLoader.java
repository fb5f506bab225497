/*
 * Background-thread body started by setupView: it downloads the image, then either posts
 * NonLinearImageShowRunnable to display it or reports an error through showError.
 */
package com.brirevo.core.vast;

import android.content.Context;

class NonLinearImageLoader implements Runnable {

    final NonLinearAdView view;
    final Context context;

    NonLinearImageLoader(NonLinearAdView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void run() {
        // Stored on the view before the post, so the show runnable finds it there.
        view.bitmap = view.loadBitmap(view.mediaUrl);

        if (view.bitmap != null) {
            view.post(new NonLinearImageShowRunnable(this));
        } else {
            view.showError(context);
        }
    }
}
