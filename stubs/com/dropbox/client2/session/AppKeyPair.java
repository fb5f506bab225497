// Stand-in for the Dropbox SDK's app key and secret (the local account needs neither).
package com.dropbox.client2.session;

public class AppKeyPair {

	public AppKeyPair(String key, String secret) {
	}
}
