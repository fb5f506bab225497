package com.brirevo.videoplayer;

class SetAdapterRunnable implements Runnable {
    final CatalogsFragment fragment;

    SetAdapterRunnable(CatalogsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Skips the update until fragment.i() is non-null and the name, path and thumbnail collections
     * exist. Each run replaces the previous adapter with a new one.
     */
    public void run() {
        if (fragment.i() != null && fragment.displayNames != null && fragment.paths != null && fragment.thumbnailCache != null) {
            VideoThumbnailAdapter videoThumbnailAdapter = new VideoThumbnailAdapter(fragment.i(), fragment.displayNames, fragment.paths, fragment.thumbnailCache);
            fragment.listView.setAdapter(videoThumbnailAdapter);
            fragment.listView.setOnItemClickListener(fragment);
        }
    }
}
