/*
 * Plugs the validate-invoker request into the shared failover flow. It supplies its log name and
 * statistics type, and resend repeats the same body on the channel it is given.
 */
package com.brirevo.core.network;

import com.android.volley.Response;
import com.brirevo.core.json.entity.FixedTimeStatistics;

import org.json.JSONObject;

/**
 * A failed validate-invoker request moves to the next backend as FailoverErrorListener tells.
 */
class ValidateInvokerErrorListener extends FailoverErrorListener {

	ValidateInvokerErrorListener(ApiClient client, JSONObject requestBody, Response.Listener responseListener, ResponseListener callback) {
		super(client, requestBody, responseListener, callback, "validateInvokerError", FixedTimeStatistics.TYPE_VALIDATE_INVOKER);
	}

	@Override
	void resend(ApiService channel) {
		// Reusing this listener carries the channel index forward, so each retry tries the next
		// channel.
		client.requestValidateInvoker(channel, requestBody, responseListener, this);
	}
}
