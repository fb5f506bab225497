/*
 * Logs a failed health check, using the HTTP status and body when the server replied and the error
 * type and message otherwise. It then reports the error to the callback, which must be non-null.
 */
package com.brirevo.core.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirevo.core.logging.FileLogger;

class HealthCheckErrorListener implements Response.ErrorListener {

	final ApiClient client;
	final ResponseListener callback;

	HealthCheckErrorListener(ApiClient client, ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		String msg;
		if (error.networkResponse != null) {
			msg = "healthCheckError = " + error.networkResponse.statusCode + ": " + new String(error.networkResponse.data);
		} else {
			msg = "healthCheckError" + "[" + error.getClass().getSimpleName() + "] = " + error.getMessage();
		}

		FileLogger.log(client.context, msg);

		callback.onError(error);
	}
}
