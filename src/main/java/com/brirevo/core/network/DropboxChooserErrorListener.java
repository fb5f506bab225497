package com.brirevo.core.network;

import com.brirevo.core.logging.FileLogger;

/**
 * callback is required here, since it is called without a null check. The field bytes are decoded
 * with the platform default charset.
 */
class DropboxChooserErrorListener implements com.a.a.u {

	final ApiClient client;
	final ResponseListener callback;

	DropboxChooserErrorListener(ApiClient client, ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void a(com.a.a.aa error) {

		String msg;
		if (error.a != null) {
			msg = "dropboxChooserError = " + error.a.a + ": " + new String(error.a.b);
		} else {
			msg = "dropboxChooserError" + "[" + error.getClass().getSimpleName() + "] = " + error.getMessage();
		}

		FileLogger.log(client.context, msg);

		callback.onError(error);
	}
}
