/*
 * List adapter that shows a label and a video thumbnail in each row. getView reads a shared cache
 * keyed by video id and, on a miss, queues a ThumbnailLoadTask on a static pool; the task loads
 * the mini thumbnail, stores it in the cache and posts it to the row's image view. All cache reads
 * and writes lock on the cache object itself.
 */
package com.brirevo.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevo.alfaplayer.R;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThumbnailAdapter extends BaseAdapter {

    private static final String tag = ThumbnailAdapter.class.getName();

    /**
     * Static, so every adapter shares one pool; with an unbounded queue, threads past the 10 core
     * ones are not started and extra tasks wait.
     */
    private static final Executor executor = new ThreadPoolExecutor(10, 50, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private Context context;

    private LayoutInflater inflater;

    private Bitmap placeholder;

    private List<String> labels;

    private List<Integer> ids;

    private BitmapFactory.Options thumbOptions;

    /**
     * Passed in by the creator and written by ThumbnailLoadTask; lock on this object before
     * touching it.
     */
    SparseArray<Bitmap> thumbCache;

    public ThumbnailAdapter(Context context, List<String> labels, SparseArray<Bitmap> thumbCache, List<Integer> ids) {
        this.context = context;
        this.labels = labels;
        this.thumbCache = thumbCache;
        this.ids = ids;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Decoded once and reused for every id that has no thumbnail.
     */
    private synchronized Bitmap loadPlaceholder() {
        if (placeholder == null) {
            placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.file);
        }

        return placeholder;
    }

    private View inflateItem(int pos) {
        return inflater.inflate(R.layout.item_video_gallery, null);
    }

    /**
     * Runs on pool threads. inSampleSize 2 halves each side, so a 200 by 100 image decodes as 100
     * by 50.
     */
    final Bitmap loadThumbnail(int id) {
        Bitmap bitmap;

        if (thumbOptions == null) {
            thumbOptions = new BitmapFactory.Options();
            thumbOptions.inSampleSize = 2;
        }

        bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, thumbOptions);

        if (bitmap == null) {
            bitmap = loadPlaceholder();
        }

        return bitmap;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override public Object getItem(int position) {
        // Item and id are both just the row position.
        return position;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A recycled row keeps its views; label and image are overwritten below.
        View view = convertView != null ? convertView : inflateItem(pos);
        TextView tvLabel = (TextView) view.findViewById(R.id.tvLabel);
        String label = labels.get(pos);
        tvLabel.setText(label);
        ImageView ivThumbnail = (ImageView) view.findViewById(R.id.ivThumbnail);
        Integer id = ids.get(pos);

        synchronized (thumbCache) {
            Bitmap bitmap = thumbCache.get(id);

            if (bitmap != null) {
                ivThumbnail.setImageBitmap(bitmap);
            } else {
                // Clears a recycled row's old picture before the new load starts.
                ivThumbnail.setImageBitmap(null);

                ThumbnailLoadTask task = new ThumbnailLoadTask(this, id, ivThumbnail);
                executor.execute(task);
            }
        }

        return view;
    }
}
