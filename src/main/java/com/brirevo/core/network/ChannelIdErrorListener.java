/*
 * Handles failed channel-id requests. Each failure is logged and recorded as a statistic. For
 * timeouts and missing connections, the same encrypted body is then sent again on the next
 * fail-over channel. The listener passes itself to the retry, so one instance and its channelIndex
 * follow a request through all of its attempts. Each switch also updates the client's
 * currentChannel and the stored default backend.
 */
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

class ChannelIdErrorListener implements Response.ErrorListener {

	final ApiClient client;
	final JSONObject requestBody;
	final Response.Listener responseListener;
	final ResponseListener callback;
	/**
	 * The next position in client.channels to try. It starts at 0 whichever channel served the
	 * first attempt.
	 */
	private int channelIndex;

	ChannelIdErrorListener(ApiClient client, JSONObject requestBody, Response.Listener responseListener, ResponseListener callback) {
		this.client = client;
		this.requestBody = requestBody;
		this.responseListener = responseListener;
		this.callback = callback;
		channelIndex = 0;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		String msg;
		if (error.networkResponse != null) {
			msg = "channelIdError = " + error.networkResponse.statusCode + ": " + new String(error.networkResponse.data);
		} else {
			msg = "channelIdError" + "[" + error.getClass().getSimpleName() + "] = " + error.getMessage();
		}

		FileLogger.log(client.context, msg);

		// A failure statistic is stored for every attempt, including attempts that are then
		// retried.
		FixedTimeStatistics fixedTimeStatistics = new FixedTimeStatistics(
				null,
				new Date(),
				FixedTimeStatistics.TYPE_CHANNEL_ID,
				FixedTimeStatistics.P1_FAILURE,
				null);

		FixedTimeStatistics.storeFixedTimeStatistics(client.context, fixedTimeStatistics);

		// Only timeouts and missing connections move to the next channel. With three channels, the fourth
		// such failure goes to onError. callback must not be null on this path.
		if ((error instanceof TimeoutError || error instanceof NoConnectionError) && channelIndex < client.channels.size()) {
			ApiService channel;
			// The increment, the channel switch and the saved backend URL change together under
			// this listener's lock; channelIndex - 1 is the entry just taken.
			synchronized (this) {
				channel = client.channels.get(channelIndex++);
				client.currentChannel = channel;
				AdManager.getInstance(client.context).getPreferences().setDefaultBackend(client.backendUrls[channelIndex - 1]);
			}
			client.requestChannelId(channel, this.requestBody, this.responseListener, this);
		} else {
			callback.onError(error);			
		}
	}
}
