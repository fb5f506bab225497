/*
 * Volley JSON-object request that adds a User-Agent header to the headers Volley supplies. It
 * keeps the creating ApiClient so that each header lookup can reach its context. Volley sends it
 * as POST when a JSON body is given and as GET when the body is null.
 */
package com.brirevo.core.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brirevo.core.AdManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AggregatedStatisticsRequest extends JsonObjectRequest {

    final ApiClient owner;

    AggregatedStatisticsRequest(ApiClient owner, String url, JSONObject jsonRequest,
                                Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // Volley's default headers are an immutable empty map, so a HashMap takes its place before
        // put. Any empty map is replaced, because equals compares contents.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        // The agent comes from the AdManager for the owner's context and is fetched each time
        // headers are built.
        headers.put("User-Agent",
                AdManager.getInstance(owner.context).getUserAgent());

        return headers;
    }
}
