/*
 * Lists the device's external audio files in a grid and opens the tapped one in the player
 * fragment. Each resume starts an AudioGalleryLoadTask, which runs on a worker thread and compares
 * media-store ids with the ids already held. When they differ, the task rebuilds the index-aligned
 * ids, uris and names lists; it then calls bindAdapter, which posts the grid fill to the UI
 * thread. queryUri and grid are set in onActivityCreated, before any load reads them. A spacer the
 * height of the action bar fills the margin frame at creation and is rebuilt after configuration
 * changes.
 */
package com.brirevo.videoplayer;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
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

public class AudioGalleryFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = AudioGalleryFragment.class.getName();

    /**
     * External-storage audio table of the media store, copied into queryUri when the activity is
     * created.
     */
    private static final Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    GridView grid;

    /**
     * Null means no load is running; it is set in onResume and cancelled and cleared in onPause.
     */
    private AudioGalleryLoadTask loadTask;

    private FrameLayout marginFiller;

    /**
     * Package-visible so the load task and bind runnable can read them; each reload replaces these
     * list objects rather than editing them.
     */
    List<String> names;
    private List<Uri> uris;
    List<Integer> ids;
    Uri queryUri;

    /**
     * Rebuilds ids, uris and names from one query, index-aligned by cursor row. They are filled
     * apart and put in place once full, so a tap never reads a half-filled list. If the query
     * returns null, the previous lists stay as they were.
     */
    final void loadMediaItems() {
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME};
        String selection = MediaStore.Audio.Media.DATA + " like ? ";
        // LIKE '%' matches any non-null path, so rows with no DATA value are left out.
        String[] selectionArgs = {"%"};
        ContentResolver resolver = getActivity().getContentResolver();
        Cursor cursor = resolver.query(queryUri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            int idColumnIdx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int pathColumnIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int nameColumnIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            List<Integer> ids = new ArrayList<>();
            List<Uri> uris = new ArrayList<>();
            List<String> names = new ArrayList<>();

            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // never runs and three empty lists are installed.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                int id = cursor.getInt(idColumnIdx);
                ids.add(id);

                String path = cursor.getString(pathColumnIdx);
                // The stored path is parsed as-is; onItemClick hands its string form to the
                // player.
                uris.add(Uri.parse(path));

                String name = cursor.getString(nameColumnIdx);
                names.add(name);

            }
            cursor.close();
            this.ids = ids;
            this.uris = uris;
            this.names = names;
        }
    }

    /**
     * Called from onStop and from the load task's finish and cancel callbacks; it does nothing
     * unless the host is MainActivity.
     */
    final void hideLoading() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.hideLoading();
        }
    }

    private void showLoading() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.showLoading();
        }
    }

    /**
     * Clears the frame first, so repeated calls leave exactly one spacer. The height is reread
     * from resources on each call, so a rebuild after rotation uses the value for the new
     * configuration.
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
        // Posted to the root view so it runs after the current onResume pass returns.
        getView().post(new AudioGalleryActionBarRunnable(this));
    }

    /**
     * Hands the new fragment to MainActivity to replace the content; a tap has no effect when the
     * fragment is detached or has another host.
     */
    private void showFragment(Fragment fragment) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity host = (MainActivity) getActivity();
            host.setContentFragment(fragment);
        }
    }

    final void bindAdapter() {
        // bindAdapter is called from the worker thread, so posting to the grid moves adapter
        // creation onto the UI thread.
        grid.post(new AudioGalleryBindRunnable(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_audio_gallery, container, false);
        // Must be found before addMarginFiller, which writes into this frame.
        marginFiller = (FrameLayout) contentView.findViewById(R.id.frameMarginFiller);
        addMarginFiller();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws unless the host is an ActionBarActivity.
        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(R.string.fragment_label_audio);
        actionBar.setSubtitle(null);

        grid = (GridView) getView().findViewById(R.id.galleryGrid);
        // Set here, before onResume can start a load that reads it.
        queryUri = contentUri;

    }

    @Override
    public void onStop() {
        // Hides the loading indicator so it does not stay up after the gallery leaves the screen.
        hideLoading();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        View rootView = getView();
        // Posted so the spacer is rebuilt after the view has taken on the new configuration.
        rootView.post(new AudioGalleryPaddingRunnable(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes uris directly. It matches the tapped label because names and uris are
        // filled from the same cursor rows in the same order.
        Uri url = uris.get(position);
        Fragment fragment = VideoPlayerFragment.newInstance(url.toString(), null, 2);
        showFragment(fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleShowActionBar();
        // A task that is still referenced is already in flight, so no second one is started.
        if (loadTask == null) {
            // Shown here on the UI thread; the task's finish or cancel callback hides it again.
            showLoading();
            loadTask = new AudioGalleryLoadTask(this);
            loadTask.execute();
        }
    }

    @Override
    public void onPause() {
        // Clearing the reference lets the next onResume() start a new task.
        if (loadTask != null) {
            // cancel(true) interrupts the worker, and AsyncTask then calls onCancelled instead of
            // onPostExecute, which still hides the indicator.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
