package com.brirevo.videoplayer;

/**
 * Posted to run later. It does nothing unless fragment.getActivity() is a MainActivity at that time.
 */
class MainActivityRefresher implements Runnable {
    final CatalogsFragment fragment;

    MainActivityRefresher(CatalogsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        android.app.Activity activity = fragment.getActivity();
        if (activity != null && activity instanceof MainActivity) ((MainActivity)activity).getSupportActionBar().show();
    }
}
