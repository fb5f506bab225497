/*
 * A Volley JSON request for the ad call that adds the SDK's User-Agent header. The header is read
 * from AdManager each time getHeaders runs, so a changed user agent applies to the next send.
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

class GetAdRequest extends JsonObjectRequest {
	final ApiClient client;
	GetAdRequest(ApiClient client, String url, JSONObject jsonObj, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		super(url, jsonObj, responseListener, errorListener);
		this.client = client;
	}

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
    	// Volley's default headers are an immutable empty map, so that map is replaced with a
    	// HashMap before put; any other map is changed in place.
    	Map<String, String> headers = super.getHeaders();
    	if (headers == null || headers.equals(Collections.emptyMap())) {
    		headers = new HashMap<String, String>();
    	}

    	headers.put("User-Agent", AdManager.getInstance(client.context).getUserAgent());
    	
    	return headers;
    }
}
