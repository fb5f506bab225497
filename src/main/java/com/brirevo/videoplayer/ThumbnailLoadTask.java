package com.brirevo.videoplayer;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads one thumbnail off the UI thread, caches it under the media id, then posts it to the image
 * view.
 */
class ThumbnailLoadTask implements Runnable {
    final ThumbnailAdapter adapter;

    final Integer position;

    final ImageView imageView;

    ThumbnailLoadTask(ThumbnailAdapter adapter, Integer id, ImageView imageView) {
        this.adapter = adapter;
        this.position = id;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = adapter.loadThumbnail(position);
        synchronized (adapter.thumbCache) { adapter.thumbCache.put(position, bitmap); }
        imageView.post(new ThumbnailSetRunnable(this, bitmap));
    }
}
