package com.brirevo.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.brirevo.core.vast.VastView;

/**
 * Runs on every global layout pass, not once. It keeps the banner above views laid out after it
 * and redraws the anchor.
 */
class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdDisplayer owner;
    final VastView bannerView;
    final View anchorView;

    BannerLayoutListener(AdDisplayer owner, VastView bannerView, View anchorView) {
        this.owner = owner;
        this.bannerView = bannerView;
        this.anchorView = anchorView;
    }

    @Override
    public void onGlobalLayout() {
        if ((bannerView != null) && (anchorView != null)) {
            // Moving a view that is already in front would ask for another layout pass, and so
            // for this call again, without end.
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            if (parent != null && parent.indexOfChild(bannerView) < parent.getChildCount() - 1)
                bannerView.bringToFront();
            anchorView.invalidate();
        }
    }
}
