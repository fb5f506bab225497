/*
 * Loads the fragment's current folder on a background thread under the fragment's lock, then hides
 * progress and clears folderLoadTask on completion or cancellation.
 */
package com.brirevo.videoplayer;

import android.os.AsyncTask;

class FolderLoadTask extends AsyncTask<Void, Void, Void> {
    final DropboxFragment owner;

    FolderLoadTask(DropboxFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The same lock as BindAdapterRunnable, so binding waits until the load finishes.
        synchronized (owner) {
            if (!isCancelled()) {
                owner.loadFolder(owner.currentPath);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        owner.hideProgress();
        owner.folderLoadTask = null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        owner.hideProgress();
        owner.folderLoadTask = null;
    }
}
