package com.brirevo.core.network;

import com.brirevo.core.AdManager;
import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.logging.FileLogger;

import java.util.Date;

import org.json.JSONObject;

/**
 * One instance serves one sendChannelId call and keeps its position in client.channels across
 * retries. A failure statistic is stored on every error, including ones that lead to a retry.
 */
class ChannelIdErrorListener implements com.a.a.u {

	final ApiClient client;
	final JSONObject requestBody;
	final com.a.a.v responseListener;
	final ResponseListener callback;
	private int channelIndex;

	ChannelIdErrorListener(ApiClient client, JSONObject requestBody, com.a.a.v responseListener, ResponseListener callback) {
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
			msg = "channelIdError = " + error.a.a + ": " + new String(error.a.b);
		} else {
			msg = "channelIdError" + "[" + error.getClass().getSimpleName() + "] = " + error.getMessage();
		}

		FileLogger.log(client.context, msg);

		FixedTimeStatistics fixedTimeStatistics = new FixedTimeStatistics(
				null,
				new Date(),
				"type_channel_id",
				"p1_failure",
				null);

		FixedTimeStatistics.storeFixedTimeStatistics(client.context, fixedTimeStatistics);

		// Only errors of type z or n move to the next channel. With three channels, the fourth
		// such failure goes to onError. callback must not be null on this path.
		if ((error instanceof com.a.a.z || error instanceof com.a.a.n) && channelIndex < client.channels.size()) {
			ApiService channel;
			synchronized (this) {
				channel = client.channels.get(channelIndex++);
				client.currentChannel = channel;
				// The index was already incremented, so channelIndex - 1 is the id of the channel
				// just taken.
				AdManager.getInstance(client.context).getPreferences().setDefaultBackend(client.channelIds[channelIndex - 1]);
			}
			client.requestChannelId(channel, this.requestBody, this.responseListener, this);
		} else {
			callback.onError(error);			
		}
	}
}
