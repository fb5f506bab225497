/*
 * Builds a CatalogAdapter from the fragment's names, paths and icons and binds it to the list
 * view, with the fragment handling item clicks.
 */
package com.brirevo.videoplayer;

import java.util.ArrayList;

class BindAdapterRunnable implements Runnable {
    final DropboxFragment owner;

    BindAdapterRunnable(DropboxFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        // Takes the same fragment lock as FolderLoadTask, so binding and the background save
        // never overlap.
        synchronized (owner) {
            // If the fragment is detached or any of the API, name, path or icon fields is still
            // null, this run binds nothing.
            if (owner.getActivity() != null && owner.dropboxApi != null && owner.displayNames != null && owner.displayPaths != null && owner.icons != null) {
                // The name and path lists are copied into new ArrayLists, so later changes to the
                // fragment's lists do not alter the bound adapter.
                CatalogAdapter adapter = new CatalogAdapter(owner.getActivity(), owner.dropboxApi, new ArrayList<>(owner.displayNames), new ArrayList<>(owner.displayPaths), owner.icons);
                owner.listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                owner.listView.setOnItemClickListener(owner);
            }
        }
    }
}
