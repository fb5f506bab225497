/*
 * Treats any successful reply as healthy. The body is only logged, and true goes to the callback
 * when there is one.
 */
package com.brirevo.core.network;

import com.android.volley.Response;
import com.brirevo.core.logging.FileLogger;

class HealthCheckResponseListener implements Response.Listener<String> {

	final ApiClient client;
	final ResponseListener callback;

	HealthCheckResponseListener(ApiClient client, ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		FileLogger.log(client.context, "healthCheckResponse = " + response);

		if (callback != null) {
			callback.onSuccess(true);			
		}
	}

	
}
