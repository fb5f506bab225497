/*
 * Passes the short-link reply body to the callback unchanged, as a raw string, after logging it.
 * Nothing is delivered when the callback is null.
 */
package com.brirevo.core.network;

import com.android.volley.Response;
import com.brirevo.core.logging.FileLogger;

class TinyUrlResponseListener implements Response.Listener<String> {

	final ApiClient client;
	final ResponseListener callback;

	TinyUrlResponseListener(ApiClient client, ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		FileLogger.log(client.context, "tinyUrlResponse = " + response);

		if (callback != null) {
			callback.onSuccess(response);			
		}
	}
}
