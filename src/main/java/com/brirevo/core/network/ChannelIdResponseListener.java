/*
 * Handles a successful channel id reply. It logs the JSON, decodes it into a
 * ChannelIdResponseEntity through client.parseResponse, and, when a callback exists, stores a
 * success statistic and passes the entity to onSuccess.
 */
package com.brirevo.core.network;

import com.android.volley.Response;
import com.brirevo.core.json.entity.ChannelIdResponseEntity;
import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.logging.FileLogger;

import java.util.Date;

import org.json.JSONObject;

/**
 * Decodes the reply and stores a "type_channel_id" / "p1_success" statistic before calling onSuccess. The
 * entity is null when the reply cannot be decoded.
 */
class ChannelIdResponseListener implements Response.Listener<JSONObject> {

	final ApiClient client;
	final ResponseListener callback;

	ChannelIdResponseListener(ApiClient client, ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		// The raw reply is logged before parsing, so it is kept even if decoding fails.
		FileLogger.log(client.context, "channelIdResponse = " + response);

		ChannelIdResponseEntity entity = client.parseResponse(response, ChannelIdResponseEntity.class);

		// A null callback skips both the statistic and the success call.
		if (callback != null) {
			FixedTimeStatistics fixedTimeStatistics = new FixedTimeStatistics(
					null,
					new Date(),
					FixedTimeStatistics.TYPE_CHANNEL_ID,
					FixedTimeStatistics.P1_SUCCESS,
					null);

			// The success is recorded regardless of whether entity is null, and before the
			// callback runs.
			FixedTimeStatistics.storeFixedTimeStatistics(client.context, fixedTimeStatistics);

			callback.onSuccess(entity);
		}
	}
}
