package com.brirevo.videoplayer;

class ResetPlaybackRunnable implements Runnable {
    final MainActivity owner;

    ResetPlaybackRunnable(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Brings the fragments back behind the loading view and drops the ad receiver, clearing
        // its flag first, unless an ad event has dropped it already.
        owner.showFragments();
        owner.showLoading();
        if (owner.adReceiverRegistered) {
            owner.adReceiverRegistered = false;
            owner.unregisterAdReceiver();
        }
    }
}
