package com.brirevo.core;

import com.brirevo.core.json.entity.AdSpec;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.vast.VastAdParser;
import com.brirevo.core.vast.VastParseCallback;

/**
 * Keeps a parsed VAST ad in the ad cache, where the display reads it, and broadcasts the outcome
 * so waiting callers are released. A spec that gives no ad is dropped from the cache.
 */
class VastLoadListener implements VastParseCallback {
    final AdDisplayer owner;
    final AdSpec spec;

    VastLoadListener(AdDisplayer owner, AdSpec spec) {
        this.owner = owner;
        this.spec = spec;
    }

    @Override
    public void onParsed(VastAdParser vast) {
        // A linear ad is checked first, so one with both IDs is reported as a video ad.
        try {
            if (vast != null) {
                if (vast.getLinearId() != null) {
                    owner.adCache.setVastAd(vast);
                    ShowAdManager.broadcastVideoAdReady(owner.context, owner.invoker.getInvokerId(), owner.invoker.getInvokerResource());

                } else if (vast.getNonLinearId() != null) {
                    owner.adCache.setVastAd(vast);
                    ShowAdManager.broadcastOverlayAdReady(owner.context, owner.invoker.getInvokerId(), owner.invoker.getInvokerResource());
                } else {
                    FileLogger.log(owner.context, "no linear or nonlinear");
                    owner.adCache.clear(spec);
                    ShowAdManager.broadcastAdNotReady(owner.context, owner.invoker.getInvokerId(), owner.invoker.getInvokerResource());
                }
            } else {
                FileLogger.log(owner.context, "vastManager == null");
                owner.adCache.clear(spec);
                ShowAdManager.broadcastAdNotReady(owner.context, owner.invoker.getInvokerId(), owner.invoker.getInvokerResource());
            }
        } catch (Exception e) {
            FileLogger.log(owner.context, e.getMessage());
            e.printStackTrace();
            owner.adCache.clear(spec);
            ShowAdManager.broadcastAdNotReady(owner.context, owner.invoker.getInvokerId(), owner.invoker.getInvokerResource());
        }
    }
}
