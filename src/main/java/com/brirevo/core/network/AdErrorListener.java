package com.brirevo.core.network;

import com.android.volley.Response;
import com.brirevo.core.json.entity.FixedTimeStatistics;

import org.json.JSONObject;

/**
 * A failed get-ad request moves to the next backend as FailoverErrorListener tells.
 */
class AdErrorListener extends FailoverErrorListener {

	AdErrorListener(ApiClient client, ResponseListener callback, JSONObject requestBody, Response.Listener responseListener) {
		super(client, requestBody, responseListener, callback, "getAdError", FixedTimeStatistics.TYPE_GET_AD);
	}

	@Override
	void resend(ApiService channel) {
		client.requestGetAd(channel, requestBody, responseListener, this);
	}
}
