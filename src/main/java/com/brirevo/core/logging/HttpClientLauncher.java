package com.brirevo.core.logging;

import org.apache.http.client.HttpClient;

public class HttpClientLauncher {

	/**
	 * Each call starts a new, unpooled thread and returns without waiting for it.
	 */
	public static void start2(final HttpClient httpClient) {
		new Thread(new HttpClientTask(httpClient)).start();
	}
}
