package com.brirevo.core.network;

import com.brirevo.core.logging.FileLogger;

/**
 * Unlike the response listener, this one does not check callback for null, so callback is
 * required. The field bytes are decoded with the platform default charset.
 */
class HealthCheckErrorListener implements com.a.a.u {

	final ApiClient client;
	final ResponseListener callback;

	HealthCheckErrorListener(ApiClient client, ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void a(com.a.a.aa error) {

		String msg;
		if (error.a != null) {
			msg = "healthCheckError = " + error.a.a + ": " + new String(error.a.b);
		} else {
			msg = "healthCheckError" + "[" + error.getClass().getSimpleName() + "] = " + error.getMessage();
		}

		FileLogger.log(client.context, msg);

		callback.onError(error);
	}
}
