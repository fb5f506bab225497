package com.brirevo.core.network;

import com.brirevo.core.AdManager;
import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.logging.FileLogger;

import java.util.Date;

import org.json.JSONObject;

/**
 * One instance serves one request and keeps its position in client.channels across retries, like
 * ChannelIdErrorListener: a timeout or a missing connection resends the same body to the next
 * channel; any other error, or no channel left, goes to onError.
 */
class AggregatedStatisticsErrorListener implements com.a.a.u {

	final ApiClient client;
	final JSONObject requestBody;
	final com.a.a.v responseListener;
	final ResponseListener callback;
	private int channelIndex;

	AggregatedStatisticsErrorListener(ApiClient client, JSONObject requestBody, com.a.a.v responseListener, ResponseListener callback) {
		this.client = client;
		this.requestBody = requestBody;
		this.responseListener = responseListener;
		this.callback = callback;
		channelIndex = 0;
	}

	@Override
	public void a(com.a.a.aa error) {

		String msg;
		if (error.a != null) {
			msg = "aggregatedStatisticsError = " + error.a.a + ": " + new String(error.a.b);
		} else {
			msg = "aggregatedStatisticsError" + "[" + error.getClass().getSimpleName() + "] = " + error.getMessage();
		}

		FileLogger.log(client.context, msg);

		FixedTimeStatistics fixedTimeStatistics = new FixedTimeStatistics(
				null,
				new Date(),
				FixedTimeStatistics.TYPE_AGGREGATED_STATISTICS,
				FixedTimeStatistics.P1_FAILURE,
				null);

		FixedTimeStatistics.storeFixedTimeStatistics(client.context, fixedTimeStatistics);

		if ((error instanceof com.a.a.z || error instanceof com.a.a.n) && channelIndex < client.channels.size()) {
			ApiService channel;
			synchronized (this) {
				channel = client.channels.get(channelIndex++);
				client.currentChannel = channel;
				AdManager.getInstance(client.context).getPreferences().setDefaultBackend(client.channelIds[channelIndex - 1]);
			}
			client.requestAggregatedStatistics(channel, this.requestBody, this.responseListener, this);
		} else {
			callback.onError(error);
		}
	}
}
