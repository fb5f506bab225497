/*
 * Decrypts a login reply through parseResponse and delivers it. A success statistic is stored only
 * when a callback exists. Both the statistic and the callback happen even when parsing yields
 * null, so callers must handle a null entity. The log holds the encrypted envelope, not the
 * decrypted payload.
 */
package com.brirevo.core.network;

import com.android.volley.Response;
import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.json.entity.LoginResponseEntity;
import com.brirevo.core.logging.FileLogger;

import java.util.Date;

import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<JSONObject> {

	final ApiClient client;
	final ResponseListener callback;

	LoginResponseListener(ApiClient client, ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		FileLogger.log(client.context, "loginResponse = " + response);

		LoginResponseEntity loginResponse = client.parseResponse(response, LoginResponseEntity.class);
		
		if (callback != null) {

			FixedTimeStatistics fixedTimeStatistics = new FixedTimeStatistics(
					null,
					new Date(),
					FixedTimeStatistics.TYPE_LOGIN,
					FixedTimeStatistics.P1_SUCCESS,
					null);

			FixedTimeStatistics.storeFixedTimeStatistics(client.context, fixedTimeStatistics);

			callback.onSuccess(loginResponse);			
		}
	}

	
}
