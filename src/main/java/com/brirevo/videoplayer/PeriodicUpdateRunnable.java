package com.brirevo.videoplayer;

class PeriodicUpdateRunnable implements Runnable {
    final PreparedListener owner;

    PeriodicUpdateRunnable(PreparedListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        // Controls hide only when inBackground is set and the stream has a picture; mode 2 keeps
        // them shown.
        if (owner.owner.inBackground && owner.owner.launchMode != 2) {
            owner.owner.hideControls();
        } else {
            owner.owner.showControls();
        }

        owner.owner.hideKeyboard();
        owner.owner.hideUrlPanel();
    }
}
