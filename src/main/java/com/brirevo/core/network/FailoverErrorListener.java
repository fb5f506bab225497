package com.brirevo.core.network;

import com.brirevo.core.AdManager;
import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.logging.FileLogger;

import java.util.Date;

import org.json.JSONObject;

/**
 * One instance serves one request and keeps its position in client.channels across retries, like
 * ChannelIdErrorListener: a timeout or a missing connection resends the same body to the next
 * channel; any other error, or no channel left, goes to onError. A failure statistic of the
 * request's type is stored on every error.
 */
abstract class FailoverErrorListener implements com.a.a.u {

	final ApiClient client;
	final JSONObject requestBody;
	final com.a.a.v responseListener;
	final ResponseListener callback;
	private final String logName;
	private final String statisticsType;
	private int channelIndex;

	FailoverErrorListener(ApiClient client, JSONObject requestBody, com.a.a.v responseListener, ResponseListener callback,
						  String logName, String statisticsType) {
		this.client = client;
		this.requestBody = requestBody;
		this.responseListener = responseListener;
		this.callback = callback;
		this.logName = logName;
		this.statisticsType = statisticsType;
		channelIndex = 0;
	}

	/** Sends the same request again through the given channel, with this listener. */
	abstract void resend(ApiService channel);

	@Override
	public void a(com.a.a.aa error) {

		String msg;
		if (error.a != null) {
			msg = logName + " = " + error.a.a + ": " + new String(error.a.b);
		} else {
			msg = logName + "[" + error.getClass().getSimpleName() + "] = " + error.getMessage();
		}

		FileLogger.log(client.context, msg);

		FixedTimeStatistics fixedTimeStatistics = new FixedTimeStatistics(
				null,
				new Date(),
				statisticsType,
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
			resend(channel);
		} else {
			callback.onError(error);
		}
	}
}
