/*
 * Refreshes the video gallery off the UI thread. Each run shows the loading indicator and queries
 * only the current media ids, then reloads the fragment's lists when those ids differ from the
 * held ones. It then asks the fragment to rebind its grid, whether or not the lists were reloaded.
 * The indicator is hidden again when the task finishes or is cancelled.
 */
package com.brirevo.videoplayer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

class VideoGalleryLoadTask extends AsyncTask<Void, Void, Void> {

    final VideoGalleryFragment fragment;

    VideoGalleryLoadTask(VideoGalleryFragment fragment) {
        this.fragment = fragment;
    }

    // Reload unless the stored ids equal the ids currently in the media store.
    private boolean hasChanged() {
        boolean reload = true;
        // Null held ids means no load has run yet, which forces a reload; a null query result also
        // leaves reload true.
        if (fragment.ids != null) {

            List<Integer> ids = queryIds();
            if (ids != null) {
                // Mutual containsAll ignores order and repeats: held [4, 7, 9] against queried [9,
                // 4, 7] skips the reload, while held [4, 7] against queried [4, 7, 9] reloads. Ids
                // alone decide, so a row that keeps its id keeps its old name and path.
                boolean allMatched = ids.containsAll(fragment.ids) && fragment.ids.containsAll(ids);
                if (allMatched) {
                    reload = false;
                }

            }

        }
        return reload;
    }

    private List<Integer> queryIds() {
        String[] idProj = {MediaStore.Video.Media._ID};
        // Same selection as loadMediaItems, so both queries see the same rows.
        String idSelection = MediaStore.Video.Media.DATA + " like ? ";
        String[] selectionArgs = {"%"};
        ContentResolver resolver = fragment.getActivity().getContentResolver();
        Cursor cursor = resolver.query(fragment.queryUri, idProj, idSelection, selectionArgs, null);
        List<Integer> ids = null;
        if (cursor != null) {

            int idColumnIdx = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            ids = new ArrayList<>();
            for (cursor.moveToFirst();!cursor.isAfterLast(); cursor.moveToNext()) {

                int id = cursor.getInt(idColumnIdx);
                ids.add(id);

            }
            cursor.close();
        }
        // Null when no cursor came back, and empty when no rows matched.
        return ids;
    }

    protected Void runLoad(Void... params) {
        // Cancellation is checked only here; this method makes no later check.
        if (!isCancelled()) {
            fragment.showLoading();
            if (hasChanged()) {
                fragment.loadMediaItems();
            }
            // Reached whether or not the lists were rebuilt, so every uncancelled run rebinds the
            // grid.
            fragment.bindAdapter();
        }
        return null;
    }

    protected void finishLoad(Void aVoid) {
        super.onPostExecute(aVoid);
        fragment.hideLoading();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Called instead of onPostExecute after a cancel, so the indicator is hidden on both
        // paths.
        fragment.hideLoading();
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return runLoad(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishLoad(aVoid);
    }

}
