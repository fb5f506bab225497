/*
 * Sends one GET with the given User-Agent header through a new client from HttpClientFactory, and
 * returns the raw response to the caller.
 */
package com.brirevo.core.logging;

import com.brirevo.core.vast.http.HttpClientFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import java.io.IOException;

public class HttpGetRequests {
	public static HttpResponse executeGet(final String url, final String userAgent) throws IOException {
		// A null url fails here with IllegalArgumentException before any client is built.
		if (url == null) {
			throw new IllegalArgumentException("Url must not be null.");
		}
		HttpGet hg = new HttpGet(url);
		hg.addHeader("User-Agent", userAgent);
		HttpClient hc = HttpClientFactory.create();
		return hc.execute(hg);
	}
}
