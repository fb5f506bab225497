package com.brirevo.videoplayer;

class ShowContentRunnable implements Runnable {
    final MainActivity owner;

    ShowContentRunnable(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Brings the fragments back, hides the loading bar and drops the ad receiver, clearing
        // its flag first, unless an ad event has dropped it already.
        owner.showFragments();
        owner.hideLoading();
        if (owner.adReceiverRegistered) {
            owner.adReceiverRegistered = false;
            owner.unregisterAdReceiver();
        }
    }
}
