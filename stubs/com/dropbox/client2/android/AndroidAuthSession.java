// Stand-in for the Dropbox SDK's session: sign-in grants a fresh token pair for the local account folder.
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.util.UUID;

public class AndroidAuthSession {
	/** Granted by the last sign-in and not yet taken by finishAuthentication(). */
	private static AccessTokenPair granted;

	private AccessTokenPair tokens;
	private String oAuth2Token;

	public AndroidAuthSession(AppKeyPair appKeys) {
	}

	/** Starts the sign-in; the app completes it with authenticationSuccessful() and finishAuthentication() when it resumes. */
	public void startAuthentication(Context context) {
		granted = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
		context.startActivity(new Intent(context, AuthActivity.class));
	}

	/** True when a sign-in has returned and waits for finishAuthentication(). */
	public boolean authenticationSuccessful() {
		return granted != null;
	}

	/** Takes the tokens of the returned sign-in. */
	public void finishAuthentication() {
		if (granted == null) throw new IllegalStateException("No sign-in to finish");
		tokens = granted;
		granted = null;
	}

	/** Unlinks: forgets the tokens. */
	public void unlink() {
		tokens = null;
		oAuth2Token = null;
	}

	public AccessTokenPair getAccessTokenPair() {
		return tokens;
	}

	public String getOAuth2AccessToken() {
		return oAuth2Token;
	}

	public boolean isLinked() {
		return tokens != null || oAuth2Token != null;
	}

	public void setOAuth2AccessToken(String oAuth2Token) {
		this.oAuth2Token = oAuth2Token;
	}

	public void setAccessTokenPair(AccessTokenPair tokens) {
		this.tokens = tokens;
	}
}
