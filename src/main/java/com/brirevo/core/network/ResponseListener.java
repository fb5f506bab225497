package com.brirevo.core.network;

/**
 * Result of an ApiClient call: onSuccess with the parsed reply, or onError with the request
 * error.
 */
public interface ResponseListener<T> {
	void onSuccess(T result);

	void onError(com.a.a.aa error);
}
