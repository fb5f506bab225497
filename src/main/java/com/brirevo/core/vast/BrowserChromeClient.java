/*
 * Keeps a browser's title view and progress bar in step with page loading. Every progress callback
 * first sets the title to "Loading...", and the final callback at 100 then replaces it with the
 * page URL.
 */
package com.brirevo.core.vast;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			browser.titleView.setText("Loading...");
			// The bar is shown again only once progress is above 0 and it is currently invisible,
			// so reloads reuse a bar that was hidden at 100.
			if (newProgress > 0 && browser.progressBar.getVisibility() == View.INVISIBLE)
				browser.progressBar.setVisibility(View.VISIBLE);
			browser.progressBar.setProgress(newProgress);
			// Progress 100 marks a finished load: the title becomes the WebView's URL and the bar
			// is hidden until the next load.
			if (newProgress == 100) {
				browser.titleView.setText(view.getUrl());
				browser.progressBar.setVisibility(View.INVISIBLE);
			}
		}

		final BrirevoBrowser browser;

		BrowserChromeClient(BrirevoBrowser browser) {
			super();
			this.browser = browser;
		}
	}
