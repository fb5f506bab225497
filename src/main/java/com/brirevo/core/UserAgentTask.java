/*
 * Runs on the UI thread to read the default WebView user agent string, store it in the AdManager
 * singleton and persist it to preferences for later getInstance calls. AdManager.instance must
 * exist when run executes; getInstance creates it before posting this task.
 */
package com.brirevo.core;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brirevo.core.logging.PreferencesStore;

final class UserAgentTask implements Runnable {
	final Context context;
	final PreferencesStore clientPreferences;

	@Override
	public void run() {
		WebView wv = new WebView(context);
	    WebSettings settings = wv.getSettings();
		AdManager.instance.userAgent = settings.getUserAgentString();
		clientPreferences.setUserAgent(AdManager.instance.userAgent);
	}

	UserAgentTask(Context context, PreferencesStore clientPreferences) {
		this.context = context;
		this.clientPreferences = clientPreferences;
	}
}
