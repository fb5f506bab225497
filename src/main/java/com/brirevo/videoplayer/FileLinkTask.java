/*
 * Runs createMediaLink on a background thread, then hides progress and clears the fragment's
 * fileLinkTask reference whether the task finishes or is cancelled.
 */
package com.brirevo.videoplayer;

import android.os.AsyncTask;

class FileLinkTask extends AsyncTask<String, Void, Void> {
    final DropboxFragment owner;

    FileLinkTask(DropboxFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Hands the first two parameters to createMediaLink unless the task was
        // cancelled.
        if (!isCancelled() && params != null && params.length > 0) {
            // Needs at least two parameters: index 1 is read whenever any parameter is given.
            owner.createMediaLink(params[0], params[1]);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        owner.hideProgress();
        owner.fileLinkTask = null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        owner.hideProgress();
        owner.fileLinkTask = null;
    }
}
