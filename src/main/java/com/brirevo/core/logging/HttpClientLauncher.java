package com.brirevo.core.logging;

import org.apache.http.client.HttpClient;

public class HttpClientLauncher {

	/**
	 * Frees the client's idle connections on a new, unpooled thread; returns without waiting for it.
	 */
	public static void releaseConnections(final HttpClient httpClient) {
		new Thread(new HttpClientTask(httpClient)).start();
	}
}
