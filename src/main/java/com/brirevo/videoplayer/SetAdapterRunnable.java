package com.brirevo.videoplayer;

import java.util.List;

class SetAdapterRunnable implements Runnable {
    final CatalogsFragment fragment;
    final List<String> displayNames, paths;

    SetAdapterRunnable(CatalogsFragment fragment, List<String> displayNames, List<String> paths) {
        this.fragment = fragment;
        this.displayNames = displayNames;
        this.paths = paths;
    }

    /**
     * Puts the new names and paths in place, then skips the update until fragment.getActivity() is non-null
     * and the name, path and thumbnail collections exist. Each run replaces the previous adapter
     * with a new one.
     */
    public void run() {
        fragment.displayNames = displayNames;
        fragment.paths = paths;
        if (fragment.getActivity() != null && fragment.displayNames != null && fragment.paths != null && fragment.thumbnailCache != null) {
            VideoThumbnailAdapter videoThumbnailAdapter = new VideoThumbnailAdapter(fragment.getActivity(), fragment.displayNames, fragment.paths, fragment.thumbnailCache);
            fragment.listView.setAdapter(videoThumbnailAdapter);
            fragment.listView.setOnItemClickListener(fragment);
        }
    }
}
