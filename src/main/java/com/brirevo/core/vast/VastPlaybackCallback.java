/*
 * Interface the video view drives for loading state, the close and skip buttons, clicks and the
 * end of the ad.
 */
package com.brirevo.core.vast;

public interface VastPlaybackCallback {

    void showLoading();
    void hideLoading();

    void showCloseButton();
    /**
     * remains is whole seconds left, truncated.
     */
    void updateCloseCountdown(int remains);

    void showSkipButton();
    void updateSkipCountdown(int remains);

    void onClick();

    void finish(boolean shouldFinish);
    void complete(boolean error);
}
