/*
 * When run, shows the support action bar of the hosting MainActivity. It does nothing if the
 * fragment is detached or hosted by another activity.
 */
package com.brirevo.videoplayer;

import android.app.Activity;

class AudioGalleryActionBarRunnable implements Runnable {

    final AudioGalleryFragment fragment;

    AudioGalleryActionBarRunnable(AudioGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        // The activity is looked up when the runnable runs, not when it is built, because the
        // fragment may have been detached in between.
        Activity currentActivity = fragment.getActivity();
        if (currentActivity != null && currentActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) currentActivity;
            android.support.v7.app.ActionBar actionBar = mainActivity.getSupportActionBar();
            actionBar.show();
        }
    }

}
