/*
 * UI-thread step after a successful download that sets the image, sends trackers, and schedules
 * completion after 1000 ms and the timed close after the suggested duration.
 */
package com.brirevo.core.vast;

class NonLinearImageShowRunnable implements Runnable {

    final NonLinearImageLoader loader;

    NonLinearImageShowRunnable(NonLinearImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.view.setImageBitmap(loader.view.bitmap);
        loader.view.sendImpression();
        // Must follow sendImpression, because the creative view is skipped until the impression
        // has gone out.
        loader.view.sendCreativeView();

        if (loader.view.isActive()) {
            loader.view.postDelayed(new NonLinearDelayedRunnable(this), 1000);
        }

        if(loader.view.suggestedDurationMs > 0) loader.view.postDelayed(loader.view.durationRunnable, loader.view.suggestedDurationMs);
    }
}
