/*
 * Lists the device's external video files in a grid and opens the tapped one in the player
 * fragment. Each resume starts a VideoGalleryLoadTask, which runs on a worker thread and compares
 * media-store ids with the ids already held. When they differ, the task rebuilds the index-aligned
 * ids, uris and names lists plus an empty thumbnail map; it then calls bindAdapter, which posts
 * the grid fill to the UI thread. queryUri and grid are set in onActivityCreated, before any load
 * reads them. A spacer the height of the action bar fills the margin frame at creation and is
 * rebuilt after configuration changes.
 */
package com.brirevo.videoplayer;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.brirevo.alfaplayer.R;

import java.util.ArrayList;
import java.util.List;

public class VideoGalleryFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = VideoGalleryFragment.class.getName();

    /**
     * External-storage video table of the media store, copied into queryUri when the activity is
     * created.
     */
    private static final Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    GridView grid;

    private FrameLayout marginFiller;
    /**
     * Null means no load is running; it is set in onResume and cancelled and cleared in onPause.
     */
    private VideoGalleryLoadTask loadTask;

    /**
     * Package-visible so the load task and bind runnable can read them; reloads replace these
     * objects rather than editing them.
     */
    List<String> names;
    private List<Uri> uris;
    List<Integer> ids;
    /**
     * Replaced by a new empty map on each reload, so anything held for the previous lists is
     * dropped along with the old map.
     */
    SparseArray<Bitmap> thumbnails;
    Uri queryUri;

    /**
     * Rebuilds ids, uris and names from one query, plus a new empty thumbnail map. The lists stay
     * index-aligned: entry n of each comes from cursor row n. They are filled apart and put in
     * place once full, so a tap never reads a half-filled list. If the query returns null, the
     * previous lists are kept unchanged.
     */
    final void loadMediaItems() {
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        String selection = MediaStore.Video.Media.DATA + " like ? ";
        // LIKE '%' matches any non-null path, so rows with no DATA value are left out.
        String[] selectionArgs = {"%"};
        ContentResolver resolver = getActivity().getContentResolver();
        Cursor cursor = resolver.query(queryUri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            int idColumnIdx = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int pathColumnIdx = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int nameColumnIdx = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
            List<Integer> ids = new ArrayList<>();
            List<Uri> uris = new ArrayList<>();
            List<String> names = new ArrayList<>();
            SparseArray<Bitmap> thumbnails = new SparseArray<>();
            // On an empty cursor isAfterLast is already true after moveToFirst, so the loop is
            // skipped and empty lists are installed.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                int id = cursor.getInt(idColumnIdx);
                ids.add(id);

                String path = cursor.getString(pathColumnIdx);
                // The stored path is parsed as-is; onItemClick passes its string form to the
                // player.
                uris.add(Uri.parse(path));

                String name = cursor.getString(nameColumnIdx);
                names.add(name);
            }
            cursor.close();
            this.ids = ids;
            this.uris = uris;
            this.names = names;
            this.thumbnails = thumbnails;
        }
    }

    /**
     * Called from onStop, onResume, onPause and the load task's finish and cancel callbacks; it
     * does nothing unless the host is MainActivity.
     */
    final void hideLoading() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.hideLoading();
        }
    }

    /**
     * Not private because the load task calls it at the start of each uncancelled run.
     */
    final void showLoading() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.showLoading();
        }
    }

    /**
     * Clears the frame first, so repeated calls leave one spacer. Rereading the dimension on each
     * call lets a rebuild after rotation use the new configuration's value.
     */
    final void addMarginFiller() {
        View viewFiller = new View(getActivity());
        int height = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.CENTER);
        viewFiller.setLayoutParams(params);
        marginFiller.removeAllViews();
        marginFiller.addView(viewFiller);
    }

    private void scheduleShowActionBar() {
        // Posted so it runs after the current onResume pass returns.
        getView().post(new VideoGalleryActionBarRunnable(this));
    }

    private void showFragment(Fragment fragment) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity host = (MainActivity) getActivity();
            host.setContentFragment(fragment);
        }
    }

    final void bindAdapter() {
        // Called from the worker thread; posting to the grid moves adapter creation onto the UI
        // thread.
        grid.post(new VideoGalleryBindRunnable(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_video_gallery, container, false);
        // Must be found before addMarginFiller writes into it.
        marginFiller = (FrameLayout) contentView.findViewById(R.id.frameMarginFiller);
        addMarginFiller();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws unless the host is an ActionBarActivity.
        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(R.string.fragment_label_video);
        actionBar.setSubtitle(null);

        grid = (GridView) getView().findViewById(R.id.galleryGrid);
        // Set here, before onResume can start a load that reads it.
        queryUri = contentUri;
    }

    @Override
    public void onStop() {
        hideLoading();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        View rootView = getView();
        // Posted so the spacer is rebuilt after the view has taken on the new configuration.
        rootView.post(new VideoGalleryPaddingRunnable(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() != null) {
            // The index matches the tapped label because uris and names come from the same cursor
            // rows in the same order.
            Uri url = uris.get(position);
            Fragment fragment = VideoPlayerFragment.newInstance(url.toString(), null, 1);
            showFragment(fragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleShowActionBar();
        // A task that is still referenced is already in flight, so the else branch only hides the
        // indicator instead of starting another.
        if (loadTask == null) {
            loadTask = new VideoGalleryLoadTask(this);
            loadTask.execute();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onPause() {
        // Clearing the reference lets the next onResume() start a fresh task.
        if (loadTask != null) {
            // cancel(true) interrupts the worker, and AsyncTask then runs onCancelled rather than
            // onPostExecute.
            loadTask.cancel(true);
            loadTask = null;
            hideLoading();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
