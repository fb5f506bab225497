package com.brirevo.core.vast;

/**
 * Countdown values are whole seconds; finish(true) signals an error.
 */
public interface VastPlaybackCallback {

    void showLoading();
    void hideLoading();

    void showCloseButton();
    void updateCloseCountdown(int i);

    void showSkipButton();
    void updateSkipCountdown(int i);

    void onClick();

    void finish(boolean flag);
    void complete(boolean error);
}
