package com.brirevo.core.network;

import com.brirevo.core.AdManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A string request that always carries the User-Agent from AdManager.
 */
class ClientStringRequest extends com.a.a.a.q {

    final ApiClient owner;

    ClientStringRequest(ApiClient owner, int method, String url,
                        com.a.a.v listener, com.a.a.u errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> g() {
        Map<String, String> headers = super.g();

        // Empty parent maps may be immutable, so a fresh HashMap is used before adding the header.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        // Placed after the parent's values, replacing any earlier User-Agent.
        headers.put("User-Agent",
                AdManager.getInstance(owner.context).getUserAgent());

        return headers;
    }
}
