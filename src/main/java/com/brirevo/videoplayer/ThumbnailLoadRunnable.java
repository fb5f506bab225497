/*
 * Builds one video thumbnail on an executor thread and stores it in the adapter's cache under its
 * file path. It then posts the bitmap to the view's UI thread, where it is applied only if the
 * view still has no image.
 */
package com.brirevo.videoplayer;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThumbnailLoadRunnable implements Runnable {

    final VideoThumbnailAdapter adapter;
    final int position;
    final String path;
    final ImageView view;

    ThumbnailLoadRunnable(VideoThumbnailAdapter adapter, int position, String path, ImageView view) {
        this.adapter = adapter;
        this.position = position;
        this.path = path;
        this.view = view;
    }

    @Override
    public void run() {
        final Bitmap bitmap = adapter.createThumbnail(position);
        // Takes the same lock as getView, since the map is shared across threads. A placeholder
        // returned on failure is cached as well, so that path is not tried again.
        synchronized (adapter.cache) { adapter.cache.put(path, bitmap); }
        view.post(new ThumbnailApplyRunnable(this, bitmap));
    }

}
