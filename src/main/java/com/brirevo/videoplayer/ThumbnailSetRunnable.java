/*
 * Runs on the view's thread after a load and puts the loaded bitmap into the task's image view.
 */
package com.brirevo.videoplayer;

import android.graphics.Bitmap;

class ThumbnailSetRunnable implements Runnable {
    final ThumbnailLoadTask task;

    final Bitmap bitmap;

    ThumbnailSetRunnable(ThumbnailLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.imageView.setImageBitmap(bitmap);
    }
}
