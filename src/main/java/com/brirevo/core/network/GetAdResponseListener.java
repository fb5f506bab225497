/*
 * Handles a successful get-ad response by logging the raw JSON and parsing it into
 * GetAdResponseEntity through the owning ApiClient. When a callback exists, it stores a get-ad
 * success statistic stamped with the current time and then passes the parsed entity on.
 */
package com.brirevo.core.network;

import com.android.volley.Response;
import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.json.entity.GetAdResponseEntity;
import com.brirevo.core.logging.FileLogger;

import java.util.Date;

import org.json.JSONObject;

class GetAdResponseListener implements Response.Listener<JSONObject> {

    final ApiClient owner;
    final ResponseListener callback;

    GetAdResponseListener(ApiClient owner, ResponseListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResponse(JSONObject response) {
        FileLogger.log(owner.context, "getAdResponse = " + response);

        GetAdResponseEntity adResponse = owner.parseResponse(response, GetAdResponseEntity.class);
        // With no callback, the response is still logged and parsed but no statistic is stored.
        // The statistic is saved before onSuccess runs.
        if (callback != null) {
            FixedTimeStatistics statistics = new FixedTimeStatistics(null, new Date(), FixedTimeStatistics.TYPE_GET_AD, FixedTimeStatistics.P1_SUCCESS, null);
            FixedTimeStatistics.storeFixedTimeStatistics(owner.context, statistics);
            callback.onSuccess(adResponse);
        }
    }
}
