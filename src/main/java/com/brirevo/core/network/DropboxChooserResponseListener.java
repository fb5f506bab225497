/*
 * Parses the unencrypted JSON reply into a DropboxChooserResponse and passes it to the callback.
 * With no callback nothing is delivered. A null parse result is only logged, so the caller then
 * receives neither success nor error.
 */
package com.brirevo.core.network;

import com.android.volley.Response;
import com.brirevo.core.json.entity.DropboxChooserResponse;
import com.brirevo.core.logging.FileLogger;

import org.json.JSONObject;

class DropboxChooserResponseListener implements Response.Listener<JSONObject> {

	final ApiClient client;
	final ResponseListener callback;

	DropboxChooserResponseListener(ApiClient client, ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		FileLogger.log(client.context, "dropboxChooserResponse = " + response);

		DropboxChooserResponse entity = client.gson.fromJson(response.toString(), DropboxChooserResponse.class);
		if (callback != null) {
			if (entity != null) {
				callback.onSuccess(entity);				
			} else {
				FileLogger.log(client.context, "dropboxChooserError[DropboxChooserResponse is null]");
			}
		}
	}
}
