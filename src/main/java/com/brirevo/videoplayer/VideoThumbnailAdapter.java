/*
 * Feeds the video grid with cells that show a label and a thumbnail, each looked up by position in
 * the parallel labels and paths lists. A thumbnail already in the cache, which is keyed by path,
 * is set at once. On a cache miss the cell's image is cleared and a ThumbnailLoadRunnable is
 * queued on the static executor; that task builds the bitmap, caches it and posts it back. Every
 * cache access, here and in the load task, synchronizes on the cache object.
 */
package com.brirevo.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevo.alfaplayer.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VideoThumbnailAdapter extends BaseAdapter {

    private static final String TAG = VideoThumbnailAdapter.class.getName();

    /**
     * Shared by all adapters. Because the queue is unbounded, the pool never grows past its 10
     * core threads, so at most 10 thumbnails are built at once and the rest wait in order.
     */
    private static final Executor executor = new ThreadPoolExecutor(10, 50, 1L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private LayoutInflater inflater;
    private Context context;
    private Bitmap placeholder;
    private List<String> labels;
    private List<String> paths;
    /**
     * Supplied by the caller and held by reference; package-visible so load tasks can write into
     * it.
     */
    HashMap<String, Bitmap> cache;

    public VideoThumbnailAdapter(Context context, List<String> labels, List<String> paths, HashMap<String, Bitmap> cache) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.labels = labels;
        this.paths = paths;
        this.cache = cache;
    }

    /**
     * Synchronized because executor threads reach it through createThumbnail; the drawable is
     * decoded once and then reused.
     */
    private synchronized Bitmap getPlaceholder() {
        if (placeholder == null) {
            placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.file);
        }
        return placeholder;
    }

    private View createItemView(int position) {
        View view = inflater.inflate(R.layout.item_catalogs, null);
        return view;
    }

    /**
     * Runs on an executor thread. When ThumbnailUtils returns null for a micro thumbnail, the
     * placeholder is returned instead.
     */
    final Bitmap createThumbnail(int position) {
        String path = paths.get(position);
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
        if (thumbnail == null) {
            thumbnail = getPlaceholder();
        }
        return thumbnail;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position, so the id passed to onItemClick equals
        // the tapped position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View viewItem;
        if (convertView == null) {
            viewItem = createItemView(position);
        } else {
            viewItem = convertView;
        }

        TextView tvLabel = (TextView) viewItem.findViewById(R.id.tvLabel);
        String label = labels.get(position);
        tvLabel.setText(label);

        ImageView ivThumbnail = (ImageView) viewItem.findViewById(R.id.ivThumbnail);
        String mapping = paths.get(position);
        // Holds the same lock the load task takes before writing, so the map is never read and
        // written at once.
        synchronized (cache) {
            Bitmap thumbnail = cache.get(mapping);
            if (thumbnail == null) {
                // Clear the recycled image and build the thumbnail off the UI thread
                ivThumbnail.setImageDrawable(null);
                Runnable task = new ThumbnailLoadRunnable(this, position, mapping, ivThumbnail);
                executor.execute(task);

            }
            // On a cache hit the cached bitmap replaces whatever the recycled view was showing.
            if(thumbnail != null){
                ivThumbnail.setImageBitmap(thumbnail);
            }
        }

        return viewItem;
    }

}
