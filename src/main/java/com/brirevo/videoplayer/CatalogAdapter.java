package com.brirevo.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevo.core.logging.FileLogger;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Lists Dropbox entries, loading thumbnails through the Dropbox API on a shared pool. The queue is
 * unbounded, so the pool never grows past its 10 core threads and extra loads wait in line.
 */
public class CatalogAdapter extends BaseAdapter {
    private static final String TAG = CatalogAdapter.class.getName();
    /**
     * Thread pool that loads the thumbnails in the background.
     */
    private static final Executor thumbnailExecutor = new ThreadPoolExecutor(10, 50, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Filled by the caller and written from pool threads. Entries are keyed by path; every use
     * holds the map's own lock.
     */
    HashMap<String, Bitmap> thumbnailCache;
    private Context context;
    private LayoutInflater inflater;
    private List<String> paths;
    private DropboxAPI<AndroidAuthSession> dropboxClient;
    private List<String> labels;
    /**
     * The generic file icon used when no thumbnail could be loaded.
     */
    private Bitmap defaultThumbnail;

    /**
     * labels drives getCount, and paths is indexed by the same positions.
     */
    public CatalogAdapter(Context context, DropboxAPI<AndroidAuthSession> dropboxAPI, List<String> labels, List<String> paths, HashMap<String, Bitmap> thumbnailCache) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dropboxClient = dropboxAPI;
        this.labels = labels;
        // This should have the same size as labels
        this.paths = paths;
        this.thumbnailCache = thumbnailCache;
    }

    /**
     * Decoded on first use and reused for every later fallback.
     */
    private synchronized Bitmap getDefaultThumbnail() {
        if (defaultThumbnail == null)
            defaultThumbnail = BitmapFactory.decodeResource(context.getResources(),  com.brirevo.alfaplayer.R.drawable.file);
        return defaultThumbnail;
    }

    /**
     * Inflates the view of a list entry.
     */
    private View newItemView(int pos) {
        return inflater.inflate(com.brirevo.alfaplayer.R.layout.item_catalogs,  null);
    }

    /**
     * Loads the thumbnail for the given position from the API, falling back to the
     * generic file icon. Returns null for a position outside the list.
     */
    final Bitmap loadThumbnail(int position) {
        Bitmap thumbnail = null;
        if (position < paths.size()) {
            String thumbPath = paths.get(position);
            // Ask the API for the thumbnail
            InputStream is = null;
            try {
                is = dropboxClient.getThumbnailStream(thumbPath,  DropboxAPI.ThumbSize.ICON_32x32,  DropboxAPI.ThumbFormat.PNG);
                if (is != null) thumbnail = BitmapFactory.decodeStream(is);
            }
            catch (DropboxException ex) {
                ex.printStackTrace();
                FileLogger.log(context,  "[Dropbox] Cannot load thumbnail for file: " + thumbPath + " <" + ex.getMessage() + ">");
            }
            finally {
                // The stream is closed whether or not decoding succeeded.
                if (is != null) {
                    try { is.close(); } catch (IOException e) { e.printStackTrace(); }
                }
            }
            if (thumbnail == null) thumbnail = getDefaultThumbnail();
        }
        return thumbnail;
    }

    public int getCount() {
        return labels.size();
    }

    /**
     * Items are identified by position only, so no label or path is returned.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows the cached thumbnail, or clears the image and loads the thumbnail in the background.
     */
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // Views are reused, and only a null view is inflated.
        if (view == null) view = newItemView(pos);
        TextView label = (TextView)view.findViewById(com.brirevo.alfaplayer.R.id.tvLabel);
        label.setText(labels.get(pos));
        ImageView thumb = (ImageView)view.findViewById(com.brirevo.alfaplayer.R.id.ivThumbnail);
        String currentPath = paths.get(pos);
        synchronized (thumbnailCache) {
            Bitmap thumbnail = thumbnailCache.get(currentPath);
            // A missing entry, or a stored null, triggers a background load. The image is cleared
            // first so a reused view does not show another row's thumbnail in the meantime.
            if (thumbnail == null) {
                // Clear it for now
                thumb.setImageDrawable(null);
                thumbnailExecutor.execute(new ThumbnailLoader(this,  pos,  currentPath,  thumb));
            }
            if (thumbnail != null) {
                thumb.setImageBitmap(thumbnail);
            }
        }
        return view;
    }
}
