package com.brirevo.core.network;

import com.brirevo.core.AdManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends every request with the User-Agent from AdManager added to the parent's headers.
 */
class GetAdJsonRequest extends com.a.a.a.n {

    final ApiClient owner;

    GetAdJsonRequest(ApiClient owner, String url, JSONObject jsonRequest,
                     com.a.a.v listener, com.a.a.u errorListener) {
        super(url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> g() {
        Map<String, String> headers = super.g();

        // Null or empty parent headers are replaced by a new HashMap, because an empty map such as
        // Collections.emptyMap() rejects put.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        // Written after the parent's headers, so this value wins.
        headers.put("User-Agent",
                AdManager.getInstance(owner.context).getUserAgent());

        return headers;
    }
}
