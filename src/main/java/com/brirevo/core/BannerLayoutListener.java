package com.brirevo.core;

import android.view.View;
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
            bannerView.bringToFront();
            anchorView.invalidate();
        }
    }
}
