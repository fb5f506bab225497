/*
 * Finishes the fade helper's end-of-animation handling for the view, then hides the fragment's
 * volume popup whenever the controls are not hidden.
 */
package com.brirevo.videoplayer;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener extends FadeAnimationHelper {
    final VideoPlayerFragment owner;

    AnimationEndListener(VideoPlayerFragment fragment, View view) {
        super(view);
        this.owner = fragment;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        super.onAnimationEnd(anim);

        if (!owner.controls.isHidden()) {
            owner.hideVolumePopup();
        }
    }
}
