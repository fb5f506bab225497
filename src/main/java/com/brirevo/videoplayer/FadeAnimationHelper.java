package com.brirevo.videoplayer;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

/**
 * Fades a view in or out. The view is made visible when any fade starts and set to GONE once a
 * fade-out ends.
 */
public class FadeAnimationHelper implements Animation.AnimationListener {

    private static final String TAG = FadeAnimationHelper.class.getName();

    private View view;
    private boolean hidden;

    public float progress = 1.0f;

    public FadeAnimationHelper(View view) {
        this.view = view;
    }

    private void animateAlpha(float start, float end) {
        Animation animation = new AlphaAnimation(start, end);
        startAnimation(animation);
    }

    private void startAnimation(Animation animation) {
        Interpolator interpolator = new RecordingInterpolator(this);
        // Duration scales with the progress the last fade reached: 500 ms at 1.0, 250 ms at 0.5.
        final int duration = (int) (500f * progress);
        animation.setDuration(duration);
        animation.setAnimationListener(this);
        animation.setInterpolator(interpolator);
        // Any running animation is cleared first, so a new fade can interrupt one in progress.
        view.clearAnimation();
        view.startAnimation(animation);
    }

    public void fadeIn() {
        // hidden is set before the animation is replaced, so when an interrupted fade-out ends it
        // does not set the view to GONE.
        hidden = false;
        // At progress 1.0 a fade-in starts fully transparent; at 0.5 it starts from alpha
        // 0.5.
        final float alpha = 1.0f - progress;
        animateAlpha(alpha, 1f);
    }

    public void fadeOut() {
        hidden = true;
        // At progress 1.0 a fade-out starts fully opaque; at 0.5 it starts from alpha 0.5.
        final float alpha = progress;
        animateAlpha(alpha, 0f);
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (hidden) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
