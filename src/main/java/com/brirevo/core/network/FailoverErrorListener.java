package com.brirevo.core.network;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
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
abstract class FailoverErrorListener implements Response.ErrorListener {

	final ApiClient client;
	final JSONObject requestBody;
	final Response.Listener responseListener;
	final ResponseListener callback;
	private final String logName;
	private final String statisticsType;
	private int channelIndex;

	FailoverErrorListener(ApiClient client, JSONObject requestBody, Response.Listener responseListener, ResponseListener callback,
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
	public void onErrorResponse(VolleyError error) {

		String msg;
		if (error.networkResponse != null) {
			msg = logName + " = " + error.networkResponse.statusCode + ": " + new String(error.networkResponse.data);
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

		if ((error instanceof TimeoutError || error instanceof NoConnectionError) && channelIndex < client.channels.size()) {
			ApiService channel;
			synchronized (this) {
				channel = client.channels.get(channelIndex++);
				client.currentChannel = channel;
				AdManager.getInstance(client.context).getPreferences().setDefaultBackend(client.backendUrls[channelIndex - 1]);
			}
			resend(channel);
		} else {
			callback.onError(error);
		}
	}
}
