package com.brirevo.core.network;

import com.brirevo.core.AdManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A string request whose headers always include the User-Agent from AdManager.
 */
class ChannelIdStringRequest extends com.a.a.a.q {

    final ApiClient owner;

    ChannelIdStringRequest(ApiClient owner, int method, String url,
                           com.a.a.v listener, com.a.a.u errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> g() {
        Map<String, String> headers = super.g();

        // A new HashMap replaces a null or empty result, since an empty map from the parent may
        // not accept put.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        // Overrides any User-Agent already present in the parent's map.
        headers.put("User-Agent",
                AdManager.getInstance(owner.context).getUserAgent());

        return headers;
    }
}
