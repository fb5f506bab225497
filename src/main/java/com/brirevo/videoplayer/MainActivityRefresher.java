package com.brirevo.videoplayer;

/**
 * Posted to run later. It does nothing unless fragment.i() is a MainActivity at that time.
 */
class MainActivityRefresher implements Runnable {
    final CatalogsFragment fragment;

    MainActivityRefresher(CatalogsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        android.support.v4.app.FragmentActivity activity = fragment.i();
        if (activity != null && activity instanceof MainActivity) ((MainActivity)activity).getSupportActionBar().show();
    }
}
