/*
 * Saves the invoker through InvokerDao before checking it, so a rejected invoker is stored as
 * well. Only an invoker whose verified flag is TRUE and whose status equals INVOKER_STATUS_VALID
 * reaches AdDisplayer.requestAd, with the video context kept here.
 */
package com.brirevo.core;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brirevo.core.database.InvokerDao;
import com.brirevo.core.json.entity.Invoker;
import com.brirevo.core.json.entity.ValidateInvokerResponseEntity;
import com.brirevo.core.network.ResponseListener;

import java.util.Date;

/**
 * Validate-invoker reply: the invoker is stored with its validation time; a verified, valid
 * invoker goes on to the get-ad request with the video context, any other ends in the not-ready
 * broadcast.
 */
final class ValidateInvokerCallback implements ResponseListener<ValidateInvokerResponseEntity> {
    final Context context;
    final String videoId;
    final String videoTitle;
    final Integer videoPosition;
    final Boolean livestream;
    final String publisherId;
    final String resourceId;

    ValidateInvokerCallback(Context context, String videoId, String videoTitle, Integer videoPosition, Boolean livestream,
                            String publisherId, String resourceId) {
        this.context = context;
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoPosition = videoPosition;
        this.livestream = livestream;
        this.publisherId = publisherId;
        this.resourceId = resourceId;
    }

    @Override
    public void onError(VolleyError error) {
        ShowAdManager.broadcastNoConnection(context, publisherId, resourceId);
    }

    @Override
    public void onSuccess(ValidateInvokerResponseEntity entity) {
        // A null entity and an entity without invoker info are treated alike: both give the
        // not-ready broadcast and nothing is saved.
        Invoker invoker = entity != null ? entity.getInvokerInfo() : null;
        if (invoker == null) {
            ShowAdManager.broadcastAdNotReady(context, publisherId, resourceId);
            return;
        }
        invoker.setLastValidationTime(new Date());
        InvokerDao.saveInvoker(context, invoker);
        // Boolean.TRUE.equals and Integer.equals keep a null verified flag or null status from
        // throwing; null counts as not valid.
        if (Boolean.TRUE.equals(invoker.isVerified()) && Integer.valueOf(Invoker.INVOKER_STATUS_VALID).equals(invoker.getInvokerStatus())) {
            // AdDisplayer is built from the saved invoker; publisherId and resourceId serve only
            // the broadcasts in this class.
            new AdDisplayer(context, invoker).requestAd(videoId, videoTitle, videoPosition, livestream);
        } else {
            ShowAdManager.broadcastAdNotReady(context, publisherId, resourceId);
        }
    }
}
