/*
 * Posted to the UI thread after a successful download: shows the bitmap, fires the creative-view
 * trackers, then sets isLoaded so touches take effect.
 */
package com.brirevo.core.vast;

class CompanionShowTask implements Runnable {
    final CompanionImageLoader loader;

    CompanionShowTask(CompanionImageLoader loader) {
        this.loader = loader;
    }

    public void run() {
        loader.companion.setImageBitmap(loader.companion.image);
        loader.companion.sendTrackers(loader.companion.creativeViewTrackers, "companion_creative_view");
        loader.companion.isLoaded = true;
    }
}
