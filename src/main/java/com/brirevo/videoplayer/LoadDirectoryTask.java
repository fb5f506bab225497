/*
 * Runs CatalogsFragment.loadDirectory off the UI thread, skipping it if cancelled before the work
 * starts. Both normal completion and cancellation hide the loading view and clear
 * fragment.loadTask, so a new load can start.
 */
package com.brirevo.videoplayer;

import android.os.AsyncTask;

class LoadDirectoryTask extends AsyncTask<Void, Void, Void> {
    final CatalogsFragment fragment;

    LoadDirectoryTask(CatalogsFragment fragment) {
        this.fragment = fragment;
    }

    protected final Void loadInBackground(Void... voids) {
        if (!isCancelled()) fragment.loadDirectory(fragment.currentPath);
        return null;
    }

    protected void finishLoad(Void result) {
        super.onPostExecute(result);
        fragment.hideLoading();
        fragment.loadTask = null;
    }

    protected final Void doInBackground(Void... voids) {
        return loadInBackground(voids);
    }

    protected void onCancelled() {
        super.onCancelled();
        fragment.hideLoading();
        fragment.loadTask = null;
    }

    protected void onPostExecute(Void v) {
        finishLoad(v);
    }
}
