/*
 * Volley JSON-object request whose only addition is the User-Agent header, read from AdManager
 * with the owner's context on each header lookup. It is sent as POST with a non-null jsonRequest
 * and as GET with a null one.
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

class DropboxChooserRequest extends JsonObjectRequest {

    final ApiClient owner;

    DropboxChooserRequest(ApiClient owner, String url, JSONObject jsonRequest,
                          Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // Volley returns an immutable empty map by default, which cannot take put. A fresh HashMap
        // is used whenever the base headers are null or empty.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        headers.put("User-Agent",
                AdManager.getInstance(owner.context).getUserAgent());

        return headers;
    }
}
