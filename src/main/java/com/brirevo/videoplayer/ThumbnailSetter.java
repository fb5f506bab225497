package com.brirevo.videoplayer;

import android.graphics.Bitmap;

/**
 * Runs on the view's thread through post. The bitmap may be the default icon if the API load
 * failed.
 */
class ThumbnailSetter implements Runnable {
    final ThumbnailLoader loader;
    final Bitmap bitmap;

    ThumbnailSetter(ThumbnailLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    public void run() {
        // Only set the thumbnail if no image has been set meanwhile
        if (loader.imageView.getDrawable() == null) {
            loader.imageView.setImageBitmap(bitmap);
        }
    }
}
