/*
 * JSON-object request that sends with a User-Agent header taken from AdManager through the owning
 * ApiClient's context. It is sent as POST when a body is given and as GET when jsonRequest is
 * null, and the parsed JSONObject goes to the listener.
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

class ChannelIdRequest extends JsonObjectRequest {

    final ApiClient owner;

    ChannelIdRequest(ApiClient owner, String url, JSONObject jsonRequest,
                     Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // Without this swap, put on Volley's immutable empty default map would throw
        // UnsupportedOperationException. Non-empty headers from the base class are kept and gain
        // the agent entry.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        headers.put("User-Agent",
                AdManager.getInstance(owner.context).getUserAgent());

        return headers;
    }
}
