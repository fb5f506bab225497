/*
 * Handles a successful aggregated statistics reply. It logs the raw JSON and decodes it with
 * client.parseResponse into an AggregatedStatisticsResponseEntity. If a callback was given, it
 * records a success statistic and hands the entity on.
 */
package com.brirevo.core.network;

import com.android.volley.Response;
import com.brirevo.core.json.entity.AggregatedStatisticsResponseEntity;
import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.logging.FileLogger;

import java.util.Date;

import org.json.JSONObject;

/**
 * Decodes the reply and stores a "type_aggregated_statistics" / "p1_success" statistic before calling onSuccess. The
 * entity is null when the reply cannot be decoded.
 */
class AggregatedStatisticsResponseListener implements Response.Listener<JSONObject> {

	final ApiClient client;
	final ResponseListener callback;

	AggregatedStatisticsResponseListener(ApiClient client, ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Logged before decoding, so the raw reply is kept even when it cannot be parsed.
		FileLogger.log(client.context, "aggregatedStatisticsResponse = " + response);

		AggregatedStatisticsResponseEntity entity = client.parseResponse(response, AggregatedStatisticsResponseEntity.class);

		// With no callback, the reply is only logged and decoded, and no success statistic is
		// stored.
		if (callback != null) {
			FixedTimeStatistics fixedTimeStatistics = new FixedTimeStatistics(
					null,
					new Date(),
					FixedTimeStatistics.TYPE_AGGREGATED_STATISTICS,
					FixedTimeStatistics.P1_SUCCESS,
					null);

			// Stored whether or not entity is null, and before onSuccess runs, so the statistic
			// already exists when the callback starts its work.
			FixedTimeStatistics.storeFixedTimeStatistics(client.context, fixedTimeStatistics);

			callback.onSuccess(entity);
		}
	}
}
