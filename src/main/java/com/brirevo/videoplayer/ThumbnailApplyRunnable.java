package com.brirevo.videoplayer;

import android.graphics.Bitmap;

/**
 * Carries a finished thumbnail back to the UI thread for the ImageView captured by the task.
 */
class ThumbnailApplyRunnable implements Runnable {

    final ThumbnailLoadRunnable task;
    final Bitmap bitmap;

    ThumbnailApplyRunnable(ThumbnailLoadRunnable task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Only fill the view if no image was set on it in the meantime
        boolean applyChange = task.view.getDrawable() == null;
        if(applyChange){
            task.view.setImageBitmap(bitmap);
        }
    }
}
