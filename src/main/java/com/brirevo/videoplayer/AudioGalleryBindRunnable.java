/*
 * Runs on the UI thread after the fragment's bindAdapter posts it. It wraps the fragment's current
 * names list in a new label adapter and makes the fragment the grid's tap handler.
 */
package com.brirevo.videoplayer;

import android.widget.ListAdapter;

class AudioGalleryBindRunnable implements Runnable {

    final AudioGalleryFragment fragment;

    AudioGalleryBindRunnable(AudioGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped when the fragment is detached or no load has filled names yet, so the grid keeps
        // its previous adapter.
        if (fragment.getActivity() != null && fragment.names != null) {
            ListAdapter adapter = new AudioLabelAdapter(fragment.getActivity(), fragment.names);
            fragment.grid.setAdapter(adapter);
            fragment.grid.setOnItemClickListener(fragment);
        }
    }

}
