package com.brirevo.core.logging;

import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;

/**
 * Frees the connections a client holds once a load is over; the client stays usable.
 */
final class HttpClientTask implements Runnable {
	final HttpClient httpClient;

	HttpClientTask(final HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	@Override
	public void run() {
		httpClient.getConnectionManager().closeExpiredConnections();
		httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
	}
}
