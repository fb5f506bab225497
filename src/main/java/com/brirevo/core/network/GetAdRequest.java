package com.brirevo.core.network;

import com.brirevo.core.AdManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GetAdRequest extends com.a.a.a.n {
	final ApiClient client;
	GetAdRequest(ApiClient client, String url, JSONObject jsonObj, com.a.a.v<JSONObject> responseListener, com.a.a.u errorListener) {
		super(url, jsonObj, responseListener, errorListener);
		this.client = client;
	}

    /**
     * An empty map from super is replaced as well, because an empty map such as
     * Collections.emptyMap() rejects put. A non-empty map from super is changed in place, and any
     * existing User-Agent is overwritten.
     */
    @Override
    public Map<String, String> g() {
    	Map<String, String> headers = super.g();
    	if (headers == null || headers.equals(Collections.emptyMap())) {
    		headers = new HashMap<String, String>();
    	}

    	headers.put("User-Agent", AdManager.getInstance(client.context).getUserAgent());
    	
    	return headers;
    }
}
