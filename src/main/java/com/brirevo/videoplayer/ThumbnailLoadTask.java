/*
 * Pool task that loads one thumbnail through the adapter, stores it under its id while holding the
 * cache lock, then posts a ThumbnailSetRunnable so the image view is set on the view's UI thread.
 */
package com.brirevo.videoplayer;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThumbnailLoadTask implements Runnable {
    final ThumbnailAdapter adapter;

    final Integer id;

    final ImageView imageView;

    ThumbnailLoadTask(ThumbnailAdapter adapter, Integer id, ImageView imageView) {
        this.adapter = adapter;
        this.id = id;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = adapter.loadThumbnail(id);
        synchronized (adapter.thumbCache) { adapter.thumbCache.put(id, bitmap); }
        imageView.post(new ThumbnailSetRunnable(this, bitmap));
    }
}
