// Stand-in for the Dropbox SDK's media link: a = the URL the player opens.
package com.dropbox.client2;

public class e {
	public final String a;

	e(String url) {
		a = url;
	}
}
