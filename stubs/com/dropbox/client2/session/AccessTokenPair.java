// Stand-in for the Dropbox SDK's access token pair: a = key, b = secret.
package com.dropbox.client2.session;

public class AccessTokenPair {
	public final String a;
	public final String b;

	public AccessTokenPair(String key, String secret) {
		a = key;
		b = secret;
	}
}
