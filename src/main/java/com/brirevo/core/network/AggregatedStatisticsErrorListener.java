/*
 * Connects the aggregated statistics upload to the shared failover flow. The constructor supplies
 * its log name and statistics type, and resend sends the same body again through the channel it is
 * given.
 */
package com.brirevo.core.network;

import com.android.volley.Response;
import com.brirevo.core.json.entity.FixedTimeStatistics;

import org.json.JSONObject;

/**
 * A failed aggregated statistics upload moves to the next backend as FailoverErrorListener tells.
 */
class AggregatedStatisticsErrorListener extends FailoverErrorListener {

	AggregatedStatisticsErrorListener(ApiClient client, JSONObject requestBody, Response.Listener responseListener, ResponseListener callback) {
		super(client, requestBody, responseListener, callback, "aggregatedStatisticsError", FixedTimeStatistics.TYPE_AGGREGATED_STATISTICS);
	}

	@Override
	void resend(ApiService channel) {
		// Passing this keeps the advanced channel index, so a later failure moves on to the
		// following channel.
		client.requestAggregatedStatistics(channel, requestBody, responseListener, this);
	}
}
