/*
 * Builds Apache DefaultHttpClient instances through one shared static factory object, with an
 * optional timeout and a fixed socket buffer size.
 */
package com.brirevo.core.vast.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientFactory {
	
	private static HttpClientFactory factory = new HttpClientFactory();
	
	public static DefaultHttpClient create() {
		// Passing 0 skips the timeout branch in createClient, so both timeouts stay at the library
		// defaults.
		return factory.createClient(0);
	}
	
	public static DefaultHttpClient create(int timeout) {
		return factory.createClient(timeout);
	}
	
	protected DefaultHttpClient createClient(int timeout) {
		BasicHttpParams params = new BasicHttpParams();
		// Only a positive value, in milliseconds, sets both connect and read timeouts. Zero or a
		// negative value leaves both unset.
		if (timeout > 0) {
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
		}
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		
		return new DefaultHttpClient(params);
	}
}
