/*
 * Logs a failed short-link request, with the status and body when a response exists and the error
 * class and message otherwise. It then forwards the error to the callback, which must not be null.
 */
package com.brirevo.core.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirevo.core.logging.FileLogger;

class TinyUrlErrorListener implements Response.ErrorListener {

	final ApiClient client;
	final ResponseListener callback;

	TinyUrlErrorListener(ApiClient client, ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		String msg;
		if (error.networkResponse != null) {
			msg = "tinyUrlError = " + error.networkResponse.statusCode + ": " + new String(error.networkResponse.data);
		} else {
			msg = "tinyUrlError" + "[" + error.getClass().getSimpleName() + "] = " + error.getMessage();
		}

		FileLogger.log(client.context, msg);

		callback.onError(error);
	}
}
