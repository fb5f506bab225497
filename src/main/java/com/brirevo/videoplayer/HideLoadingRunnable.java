/*
 * Hides the activity's loading indicator, doing nothing if the fragment is detached or its
 * activity is not a MainActivity.
 */
package com.brirevo.videoplayer;

class HideLoadingRunnable implements Runnable {
    final VideoPlayerFragment owner;

    HideLoadingRunnable(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        if (owner.getActivity() != null && owner.getActivity() instanceof MainActivity) {
            ((MainActivity) owner.getActivity()).hideLoading();
        }
    }
}
