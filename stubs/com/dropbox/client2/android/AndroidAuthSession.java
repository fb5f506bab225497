// Stand-in for the Dropbox SDK's session: sign-in grants a fresh token pair for the local account folder.
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.util.UUID;

public class AndroidAuthSession {
	/** Granted by the last sign-in and not yet taken by b(). */
	private static AccessTokenPair granted;

	private AccessTokenPair tokens;
	private String oAuth2Token;

	public AndroidAuthSession(AppKeyPair appKeys) {
	}

	/** Starts the sign-in; the app completes it with a() and b() when it resumes. */
	public void a(Context context) {
		granted = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
		context.startActivity(new Intent(context, AuthActivity.class));
	}

	/** True when a sign-in has returned and waits for b(). */
	public boolean a() {
		return granted != null;
	}

	/** Takes the tokens of the returned sign-in. */
	public void b() {
		if (granted == null) throw new IllegalStateException("No sign-in to finish");
		tokens = granted;
		granted = null;
	}

	/** Unlinks: forgets the tokens. */
	public void c() {
		tokens = null;
		oAuth2Token = null;
	}

	public AccessTokenPair e() {
		return tokens;
	}

	public String f() {
		return oAuth2Token;
	}

	public boolean i() {
		return tokens != null || oAuth2Token != null;
	}

	public void a(String oAuth2Token) {
		this.oAuth2Token = oAuth2Token;
	}

	public void a(AccessTokenPair tokens) {
		this.tokens = tokens;
	}
}
