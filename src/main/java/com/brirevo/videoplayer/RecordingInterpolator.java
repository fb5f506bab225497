/*
 * Linear interpolation that also writes each computed value into target.progress. The field
 * therefore always holds the latest fraction the running animation asked for.
 */
package com.brirevo.videoplayer;

import android.view.animation.LinearInterpolator;

public class RecordingInterpolator extends LinearInterpolator {
    private FadeAnimationHelper target;
    public RecordingInterpolator(FadeAnimationHelper target) {
        super();
        this.target = target;
    }

    public float getInterpolation(float input) {
        float val = super.getInterpolation(input);
        target.progress = val;
        return val;
    }
}
