/*
 * String request with a caller-chosen HTTP method that hands the raw response body to the listener
 * as text. Its one addition is a User-Agent header from AdManager, looked up through the owning
 * ApiClient's context.
 */
package com.brirevo.core.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.brirevo.core.AdManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class HealthCheckRequest extends StringRequest {

    final ApiClient owner;

    HealthCheckRequest(ApiClient owner, int method, String url,
                       Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // Volley's default header map is immutable and empty, so a new HashMap is needed before
        // the agent can be put. Headers that the base class already returns are kept.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        headers.put("User-Agent",
                AdManager.getInstance(owner.context).getUserAgent());

        return headers;
    }
}
