package com.brirevo.core.network;

import com.android.volley.VolleyError;

/**
 * Result of an ApiClient call: onSuccess with the parsed reply, or onError with the request
 * error.
 */
public interface ResponseListener<T> {
	void onSuccess(T result);

	void onError(VolleyError error);
}
