/*
 * Runs on the adapter's thread pool and fetches one row's thumbnail through loadThumbnail. It
 * stores the result in the shared cache under the row's path and posts a ThumbnailSetter to the
 * image view's thread.
 */
package com.brirevo.videoplayer;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThumbnailLoader implements Runnable {
    final CatalogAdapter adapter;
    final int position;
    final String path;
    final ImageView imageView;

    ThumbnailLoader(CatalogAdapter adapter, int position, String path, ImageView imageView) {
        this.adapter = adapter;
        this.position = position;
        this.path = path;
        this.imageView = imageView;
    }

    public void run() {
        Bitmap thumbnail = adapter.loadThumbnail(position);
        // The cache lock is held because getView reads this map on the UI thread.
        synchronized (adapter.thumbnailCache) { adapter.thumbnailCache.put(path,  thumbnail); }
        imageView.post(new ThumbnailSetter(this,  thumbnail));
    }
}
