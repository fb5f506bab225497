/*
 * Callbacks that a NonLinearAdView and its helper runnables make on completion, failure, click and
 * timed close.
 */
package com.brirevo.core.vast;

public interface NonLinearAdListener {

    public void onAdComplete();

    public void onAdFailed(boolean shouldFinish);

    public void onAdClicked();

    public void onAdClosed();

}
