package com.brirevo.core;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brirevo.core.cache.AdSpecStore;
import com.brirevo.core.json.entity.AdSpec;
import com.brirevo.core.json.entity.ClientInfo;
import com.brirevo.core.json.entity.GetAdResponseEntity;
import com.brirevo.core.network.ResponseListener;

/**
 * Get-ad reply: its ads go to the ad cache and the ad display starts; a reply without ads ends in
 * the not-ready broadcast, an error in the no-connection broadcast.
 */
final class GetAdCallback implements ResponseListener<GetAdResponseEntity> {
    final Context context;
    final String publisherId;
    final ClientInfo clientInfo;
    final AdSpecStore adCache;
    final String resourceId;

    GetAdCallback(Context context, String publisherId, ClientInfo clientInfo, AdSpecStore adCache, String resourceId) {
        this.context = context;
        this.publisherId = publisherId;
        this.clientInfo = clientInfo;
        this.adCache = adCache;
        this.resourceId = resourceId;
    }

    @Override
    public void onError(VolleyError error) {
        ShowAdManager.broadcastNoConnection(context, publisherId, resourceId);
    }

    @Override
    public void onSuccess(GetAdResponseEntity entity) {
        AdSpec[] ads = entity != null ? entity.getAds() : null;
        if (ads == null || ads.length == 0) {
            ShowAdManager.broadcastAdNotReady(context, publisherId, resourceId);
        } else {
            adCache.setSpecs(ads);
            new AdDisplayer(context, publisherId).showAd();
        }
    }
}
