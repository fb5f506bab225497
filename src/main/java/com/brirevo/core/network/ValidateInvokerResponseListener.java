/*
 * Handles a successful validate-invoker reply. It logs the raw JSON, decodes it into a
 * ValidateInvokerResponseEntity via client.parseResponse, and, if a callback is set, stores a
 * success statistic before passing the entity to onSuccess.
 */
package com.brirevo.core.network;

import com.android.volley.Response;
import com.brirevo.core.json.entity.ValidateInvokerResponseEntity;
import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.logging.FileLogger;

import java.util.Date;

import org.json.JSONObject;

/**
 * Decodes the reply and stores a "type_validate_invoker" / "p1_success" statistic before calling onSuccess. The
 * entity is null when the reply cannot be decoded.
 */
class ValidateInvokerResponseListener implements Response.Listener<JSONObject> {

	final ApiClient client;
	final ResponseListener callback;

	ValidateInvokerResponseListener(ApiClient client, ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Logging comes first, so an unparseable reply still leaves a trace in the file log.
		FileLogger.log(client.context, "validateInvokerResponse = " + response);

		ValidateInvokerResponseEntity entity = client.parseResponse(response, ValidateInvokerResponseEntity.class);

		// Without a callback, nothing is stored and nobody is told of the result.
		if (callback != null) {
			FixedTimeStatistics fixedTimeStatistics = new FixedTimeStatistics(
					null,
					new Date(),
					FixedTimeStatistics.TYPE_VALIDATE_INVOKER,
					FixedTimeStatistics.P1_SUCCESS,
					null);

			// Recorded even when entity is null, and before onSuccess, so the statistic is in
			// place before the callback acts.
			FixedTimeStatistics.storeFixedTimeStatistics(client.context, fixedTimeStatistics);

			callback.onSuccess(entity);
		}
	}
}
