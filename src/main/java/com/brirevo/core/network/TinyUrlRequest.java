/*
 * String request with a caller-chosen method; the listener receives the response body as text.
 * Like the other requests here, it adds a User-Agent header obtained from AdManager using the
 * owner's context.
 */
package com.brirevo.core.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.brirevo.core.AdManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class TinyUrlRequest extends StringRequest {

    final ApiClient owner;

    TinyUrlRequest(ApiClient owner, int method, String url,
                   Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // The base headers are Volley's immutable empty map unless overridden, so they are swapped
        // for a HashMap. Without this, put would throw.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        headers.put("User-Agent",
                AdManager.getInstance(owner.context).getUserAgent());

        return headers;
    }
}
