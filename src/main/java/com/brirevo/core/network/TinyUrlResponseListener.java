package com.brirevo.core.network;

import com.brirevo.core.logging.FileLogger;

/**
 * The raw response string is passed on unchanged. A null callback means the result is only logged.
 */
class TinyUrlResponseListener implements com.a.a.v<String> {

	final ApiClient client;
	final ResponseListener callback;

	TinyUrlResponseListener(ApiClient client, ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void a(String response) {
		FileLogger.log(client.context, "tinyUrlResponse = " + response);

		if (callback != null) {
			callback.onSuccess(response);			
		}
	}
}
