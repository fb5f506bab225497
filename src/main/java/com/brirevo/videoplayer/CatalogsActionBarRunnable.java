package com.brirevo.videoplayer;

/**
 * Posted to run later: shows the action bar, unless fragment.getActivity() is then no MainActivity.
 */
class CatalogsActionBarRunnable implements Runnable {
    final CatalogsFragment fragment;

    CatalogsActionBarRunnable(CatalogsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        android.app.Activity activity = fragment.getActivity();
        if (activity != null && activity instanceof MainActivity) ((MainActivity)activity).getSupportActionBar().show();
    }
}
